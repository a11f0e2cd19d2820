#!/usr/bin/env python3
"""Writes the engine's data files into src/main/resources/bin:
  ani.bin  the in-game animations (hero, effects, icons, enemies, boss, destructible, pet)
  res.bin  the menu/story CG (animation 0) and the UI animation (animation 1)
  ui.bin   the menu layouts (forms 0..31)
  *.png    the images the game loads by name (placeholders: plain shapes, readable words)
Run: python3 tools/gen_engine.py   (needs ImageMagick's convert for the pictures with words)
File layouts are described at their readers: Animation.java, ContractionMLG.java, UIdata.java.
Other generators may import png(), mlg() and tile_mlg() to write MLG blocks (map.bin section 3).
"""
import os
import struct
import subprocess
import zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources', 'bin')
FONT = 'DejaVu-Sans-Bold'


# ---------------------------------------------------------------- PNG and MLG blocks
def png(w, h, rgba):
    """PNG bytes of a w x h picture; rgba(x, y) gives (r, g, b, a)."""
    raw = b''.join(b'\0' + b''.join(bytes(rgba(x, y)) for x in range(w)) for y in range(h))

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def mlg(png_bytes, rects):
    """An MLG blob: the module rectangles (x, y, w, h) in the sheet, then the sheet's PNG."""
    return (struct.pack('>h', len(rects)) + b''.join(struct.pack('>4h', *r) for r in rects)
            + struct.pack('>i', len(png_bytes)) + png_bytes)


def tile_mlg(colours, tw, th):
    """An MLG of solid tiles side by side, module i in colours[i] (r, g, b), with a darker border."""
    def px(x, y):
        r, g, b = colours[x // tw]
        if x % tw in (0, tw - 1) or y in (0, th - 1):
            return r * 3 // 4, g * 3 // 4, b * 3 // 4, 255
        return r, g, b, 255
    return mlg(png(tw * len(colours), th, px), [(i * tw, 0, tw, th) for i in range(len(colours))])


# ---------------------------------------------------------------- pictures drawn by ImageMagick
# Shapes: ('R', x, y, w, h, colour) rectangle, ('O', ...) its outline, ('E', x, y, w, h, colour)
# ellipse in that box, ('P', [(x, y), ...], colour) polygon, ('T', x, y, w, h, text, size, colour)
# text centred in the box.
def draw(ops, ox=0, oy=0):
    a = []
    for op in ops:
        k, c = op[0], op[-1]
        if k == 'P':
            a += ['-fill', c, '-draw', 'polygon ' + ' '.join('%d,%d' % (ox + x, oy + y) for x, y in op[1])]
            continue
        x, y, w, h = op[1] + ox, op[2] + oy, op[3], op[4]
        if k == 'R':
            a += ['-fill', c, '-draw', 'rectangle %d,%d %d,%d' % (x, y, x + w - 1, y + h - 1)]
        elif k == 'O':
            a += ['-fill', 'none', '-stroke', c, '-draw', 'rectangle %d,%d %d,%d' % (x, y, x + w - 1, y + h - 1),
                  '-stroke', 'none']
        elif k == 'E':
            a += ['-fill', c, '-draw', 'ellipse %g,%g %g,%g 0,360' % (x + (w - 1) / 2, y + (h - 1) / 2, (w - 1) / 2, (h - 1) / 2)]
        elif k == 'T':
            a += ['(', '-background', 'none', '-fill', c, '-font', FONT, '-pointsize', str(op[6]),
                  '-size', '%dx%d' % (w, h), '-gravity', 'center', 'label:' + op[5], ')',
                  '-gravity', 'NorthWest', '-geometry', '+%d+%d' % (x, y), '-composite']
    return a


def magick(w, h, ops, bg='none'):
    return subprocess.run(['convert', '-respect-parentheses', '-size', '%dx%d' % (w, h), 'xc:' + bg]
                          + draw(ops) + ['-strip', 'PNG32:-'], check=True, capture_output=True).stdout


class Sheet:
    """An MLG under construction: modules drawn with the shapes above, packed into rows."""

    def __init__(self):
        self.mods = []

    def add(self, w, h, ops):
        self.mods.append((w, h, ops))
        return len(self.mods) - 1

    def blob(self):
        x = y = rowh = 0
        rects, ops = [], []
        for w, h, mops in self.mods:
            if x + w > 512:
                x, y, rowh = 0, y + rowh + 1, 0
            rects.append((x, y, w, h))
            ops += [(o[0], [(px + x, py + y) for px, py in o[1]], o[2]) if o[0] == 'P'
                    else (o[0], o[1] + x, o[2] + y) + o[3:] for o in mops]
            x, rowh = x + w + 1, max(rowh, h)
        return mlg(magick(max(r[0] + r[2] for r in rects), max(r[1] + r[3] for r in rects), ops), rects)


# ---------------------------------------------------------------- animations
def entry(frame, dur, key=0, hurt=-1, reserve=0, move=0, skip=0):
    return frame, dur, key, hurt, reserve, move, skip


class Ani:
    def __init__(self):
        self.frames, self.actions = [], []

    def frame(self, parts, coll=(0, 0, 0, 0), att=(0, 0, 0, 0)):
        """parts: (mlg, module, dx, dy, transform), dx/dy = the module's top-left from the anchor."""
        self.frames.append((coll, att, parts))
        return len(self.frames) - 1

    def action(self, entries, vx=0, vy=0, ax=0, ay=0):
        self.actions.append(((vx, vy, ax, ay), entries))

    def bytes(self):
        b = struct.pack('>h', len(self.frames))
        for coll, att, parts in self.frames:
            b += struct.pack('>8h', *(coll + att)) + struct.pack('>B', len(parts))
            b += b''.join(struct.pack('>BBhhB', *p) for p in parts)
        b += struct.pack('>h', len(self.actions))
        for motion, es in self.actions:
            b += struct.pack('>4hB', *(motion + (len(es),)))
            b += b''.join(struct.pack('>hBBbbhB', *e) for e in es)
        return b


def section(records):
    offs = [0]
    for r in records:
        offs.append(offs[-1] + len(r))
    return struct.pack('>h', len(records)) + b''.join(struct.pack('>i', o) for o in offs) + b''.join(records)


def container(anis, sheets):
    return section([a.bytes() for a in anis]) + section([s.blob() for s in sheets])


def actor(m, sheet, w, h, colour, weapon):
    """A fighter drawn from sheet m: a body with an eye on its front (right) side. Returns its
    Ani and a dict of action makers."""
    eye = ('R', w - 7, 5, 4, 4, '#ffffff')
    body = sheet.add(w, h, [('R', 0, 0, w, h, colour), eye])
    hurt = sheet.add(w, h, [('R', 0, 0, w, h, '#e05050'), eye])
    lie = sheet.add(h, w // 2, [('R', 0, 0, h, w // 2, colour), ('R', h - 7, 3, 4, 4, '#ffffff')])
    strike = sheet.add(28, 6, [('R', 0, 0, 28, 6, weapon)])
    aura = sheet.add(w + 24, h + 12, [('E', 0, 0, w + 24, h + 12, weapon)])
    a = Ani()
    stand_box = (-w // 2, -h, w // 2, 0)
    lie_box = (-h // 2, -w // 2, h // 2, 0)

    def fr(mod, dx, dy, coll=stand_box, att=(0, 0, 0, 0), extra=()):
        return a.frame([(m, mod, dx, dy, 0)] + list(extra), coll, att)
    st = fr(body, -w // 2, -h)
    bob = fr(body, -w // 2, -h + 2)
    step = fr(body, -w // 2 + 2, -h - 2, att=(w // 2 - 2, -h * 3 // 4, w // 2 + 8, -h // 4))  # reach to grab
    lean = fr(body, -w // 2 - 3, -h + 1)
    jlo = fr(body, -w // 2, -h - 10)
    jhi = fr(body, -w // 2, -h - 24)
    hit = fr(body, -w // 2 + 2, -h, att=(w // 2 - 4, -h * 3 // 4, w // 2 + 30, -h // 4),
             extra=[(m, strike, w // 2 - 2, -h * 2 // 3, 0)])
    skl = a.frame([(m, aura, -w // 2 - 12, -h - 6, 0), (m, body, -w // 2, -h, 0), (m, strike, w // 2 - 2, -h // 2, 0),
                   (m, strike, -w // 2 - 26, -h // 2, 1)], stand_box, (-w // 2 - 30, -h, w // 2 + 30, 0))
    shot = fr(body, -w // 2 + 2, -h, att=(w // 2 + 20, -h * 2 // 3, w // 2 + 26, -h * 2 // 3 + 6),
              extra=[(m, strike, w // 2 - 2, -h * 2 // 3, 0)])
    hr = fr(hurt, -w // 2 - 3, -h)
    air = fr(hurt, -w // 2, -h - 16)
    ly = fr(lie, -h // 2, -w // 2, lie_box)
    make = {
        'stand': lambda: a.action([entry(st, 8, 1), entry(bob, 8)]),
        'walk': lambda vx: a.action([entry(step, 3, 1), entry(st, 3), entry(bob, 3), entry(st, 3)], vx),
        'run': lambda vx: a.action([entry(step, 2, 1), entry(st, 2), entry(bob, 2), entry(st, 2)], vx),
        'jump': lambda vx: a.action([entry(bob, 2, 1), entry(jlo, 3), entry(jhi, 5), entry(jlo, 3), entry(bob, 2)], vx),
        'attack': lambda hid, res: a.action([entry(lean, 2), entry(hit, 3, 1, hid, res, 3, 2), entry(st, 4)]),
        'skill': lambda hid, res: a.action([entry(lean, 3), entry(skl, 3, 1, hid, res, 4), entry(step, 2),
                                            entry(skl, 3, 1, hid, res, 4), entry(st, 4)]),
        'shoot': lambda: a.action([entry(lean, 4), entry(shot, 3, 1), entry(st, 6)]),
        'hurt': lambda vx=2, vy=0, ay=0: a.action([entry(hr, 8, 1)], vx, vy, 0, ay),
        'air': lambda vx, vy, ay: a.action([entry(air, 6, 1), entry(air, 8), entry(ly, 4)], vx, vy, 0, ay),
        'lie': lambda: a.action([entry(ly, 10, 1)]),
        'die': lambda: a.action([entry(hr, 4, 1), entry(ly, 30)]),
        'rise': lambda: a.action([entry(ly, 4, 1), entry(bob, 4)]),
        'dodge': lambda: a.action([entry(lean, 2, 1), entry(lean, 2), entry(lean, 2), entry(lean, 2)], 4, 0, 1),
    }
    return a, make


def hero_ani(sheet):
    a, k = actor(0, sheet, 20, 44, '#3070e0', '#e0e0ff')
    for i in range(54):
        if i in (1, 45):
            k['walk'](8)
        elif i == 2:
            k['run'](16)
        elif i in (3, 4):
            k['jump'](8 * (i - 2))
        elif i in (5, 6, 15, 16):
            k['attack'](0, 1 + i % 2)
        elif i in (7, 17):
            k['attack'](1, 5)
        elif i in (8, 10, 18):
            k['attack'](2, 3)
        elif i == 9:
            k['attack'](1, 3)
        elif 11 <= i <= 14 or 33 <= i <= 38:
            k['skill'](2 if i % 2 else 1, 5)
        elif i == 21:
            k['lie']()
        elif i == 22:
            k['rise']()
        elif 23 <= i <= 25 or i == 31:
            k['hurt'](2 * (i - 22) if i != 31 else 3)
        elif i in (26, 27, 53):
            k['air'](3, 0, 0)
        elif i in (28, 29, 30):
            k['hurt'](0)
        elif i == 32:
            k['die']()
        elif i == 42:
            k['dodge']()
        else:
            k['stand']()
    return a


def enemy_ani(m, sheet, w, h, colour, weapon, heavy):
    a, k = actor(m, sheet, w, h, colour, weapon)
    for i in range(24):
        if i == 1:
            k['walk'](3)
        elif i == 2:
            k['run'](6)
        elif i in (3, 4):
            k['attack'](0, 1 + heavy)
        elif i == 5:
            k['attack'](1, 4 + heavy)
        elif i in (6, 7):
            k['attack'](i - 5, 3)
        elif i == 11:
            k['die']()
        elif i == 12:
            k['hurt'](2)
        elif i == 13:
            k['hurt'](4, -6, 2)
        elif i in (14, 15):
            k['air'](3 + i - 14, -12 - 2 * (i - 14), 2)
        elif i in (9, 16, 17):
            k['hurt'](0)
        elif i == 18:
            k['air'](8, -10, 2)
        elif i == 20:
            k['rise']()
        elif i == 22:
            k['shoot']()
        elif i == 23:
            k['lie']()
        else:
            k['stand']()
    return a


def destructible_ani(m, sheet):
    a = Ani()
    box = (-12, -28, 12, 0)
    mods = [sheet.add(24, 28, [('R', 0, 0, 24, 28, c), ('R', 0, 9, 24, 3, '#402010'), ('R', 0, 18, 24, 3, '#402010')])
            for c in ('#a06030', '#8a5028', '#704020')]
    bits = sheet.add(30, 10, [('R', 0, 4, 8, 6, '#704020'), ('R', 11, 0, 8, 10, '#704020'), ('R', 22, 5, 8, 5, '#704020')])
    blast = sheet.add(60, 44, [('E', 0, 0, 60, 44, '#ffa020')])
    for stage in range(3):
        idle = a.frame([(m, mods[stage], -12, -28, 0)], box)
        a.action([entry(idle, 10, 1)])
        a.action([entry(a.frame([(m, mods[stage], -10, -28, 0)], box), 2, 1), entry(a.frame([(m, mods[stage], -14, -28, 0)], box), 2),
                  entry(idle, 2)])
    # the blast hits what stands within the crate's own width, so a hero striking from arm's length is spared
    a.action([entry(a.frame([(m, blast, -30, -44, 0)], box, (-12, -44, 12, 0)), 4, 1, 0, 2),
              entry(a.frame([(m, bits, -15, -10, 0)], box), 16)])
    return a


def digit_mods(sheet, w, h, size, colour):
    return [sheet.add(w, h, [('T', 0, 0, w, h, str(d), size, colour)]) for d in range(10)]


def effect_ani(m, sheet):
    a = Ani()

    def centred(mod, w, h, dy=0):
        return a.frame([(m, mod, -w // 2, -h // 2 + dy, 0)])
    empty = a.frame([])
    combo = digit_mods(sheet, 22, 28, 26, '#ffd040') + digit_mods(sheet, 22, 28, 26, '#ff8030')
    small = digit_mods(sheet, 12, 16, 14, '#ffffff') + digit_mods(sheet, 12, 16, 14, '#ff4040')
    words = {}
    for i, (text, w) in {32: ('HITS', 60), 61: ('CRITICAL!', 130), 62: ('LEVEL UP!', 130), 67: ('SKILL!', 100),
                         74: ('SP UP', 60), 76: ('ACHIEVEMENT!', 170), 79: ('BREAK!', 90)}.items():
        words[i] = (sheet.add(w, 26, [('T', 0, 0, w, 26, text, 18, '#ffe060' if i != 61 else '#ff4040')]), w)
    star = [(12, 0), (15, 8), (24, 12), (15, 16), (12, 24), (9, 16), (0, 12), (9, 8)]
    sparks = [sheet.add(24, 24, [('P', star, c)]) for c in ('#ffff80', '#ffffff', '#80ffff', '#ffc040', '#ff80ff', '#a0ff80')]
    big = sheet.add(40, 40, [('P', [(x * 5 // 3, y * 5 // 3) for x, y in star], '#ff4040')])
    puffs = [sheet.add(s, s, [('E', 0, 0, s, s, '#b0b0b0')]) for s in (16, 24, 32)]
    drop = sheet.add(8, 12, [('E', 0, 0, 8, 12, '#e02020')])
    orb = sheet.add(12, 12, [('E', 0, 0, 12, 12, '#b040ff')])
    stun = sheet.add(12, 12, [('P', [(x // 2, y // 2) for x, y in star], '#ffff40')])
    marker = sheet.add(10, 8, [('P', [(0, 0), (9, 0), (5, 7)], '#ff3030')])
    for i in range(80):
        if i < 20:
            f = centred(combo[i], 22, 28)
            a.action([entry(f, 20, 1)])
        elif 41 <= i <= 60:
            mod = small[i - 41]
            a.action([entry(centred(mod, 12, 16), 4, 1), entry(centred(mod, 12, 16, -6), 4), entry(centred(mod, 12, 16, -12), 8)])
        elif i in words:
            f = centred(*words[i], 26)
            a.action([entry(f, 40 if i in (62, 76) else 20, 1)] + ([entry(empty, 8)] if i == 74 else []))
        elif 33 <= i <= 38:
            s = sparks[i - 33]
            a.action([entry(centred(s, 24, 24, -30), 2, 1), entry(a.frame([(m, s, -12, -42, 3)]), 2), entry(centred(s, 24, 24, -30), 2)])
        elif i in (39, 40):
            a.action([entry(centred(big, 40, 40, -30), 3, 1), entry(a.frame([(m, big, -20, -50, 1)]), 3), entry(centred(big, 40, 40, -30), 3)])
        elif i == 66:
            a.action([entry(centred(p, s, s, -10), 5, k == 0) for k, (p, s) in enumerate(zip(puffs, (16, 24, 32)))])
        elif i == 68:
            a.action([entry(a.frame([(m, marker, -5, -70, 0)]), 6, 1), entry(a.frame([(m, marker, -5, -66, 0)]), 6)])
        elif 69 <= i <= 71:
            mod = (drop, orb, stun)[i - 69]
            a.action([entry(a.frame([(m, mod, -14, -56, 0)]), 6, 1), entry(a.frame([(m, mod, 2, -60, 0)]), 6)])
        else:
            a.action([entry(empty, 1)])
    return a


ICONS = [('E', '#e03030'), ('E', '#3060e0'), ('R', '#a06a30'), ('E', '#f0f0e0'), ('D', '#40e0e0'), ('T', '#50c050'),
         ('W', '#d0d0d0'), ('R', '#7080a0'), ('L', '#805030'), ('O', '#f0d040'), ('E', '#20a060')]


def icon_ani(m, sheet):
    """One action per icon id (Data.ICON_*): items, equipment, the 10 skills and money."""
    a = Ani()
    shapes = {'E': lambda c: [('E', 3, 1, 14, 18, c), ('R', 7, 0, 6, 4, '#c0c0c0')],
              'R': lambda c: [('R', 2, 4, 16, 13, c), ('R', 2, 8, 16, 2, '#402010')],
              'D': lambda c: [('P', [(10, 1), (18, 10), (10, 19), (2, 10)], c)],
              'T': lambda c: [('P', [(10, 2), (18, 18), (2, 18)], c)],
              'W': lambda c: [('P', [(15, 1), (18, 4), (6, 16), (3, 13)], c), ('R', 2, 15, 5, 4, '#805020')],
              'L': lambda c: [('R', 4, 2, 7, 14, c), ('R', 4, 12, 14, 6, c)],
              'O': lambda c: [('E', 2, 2, 16, 16, c), ('E', 6, 6, 8, 8, '#000000')]}
    ops = [shapes[s](c) for s, c in ICONS]
    ops += [[('R', 1, 1, 18, 18, '#6040a0'), ('T', 1, 1, 18, 18, str(i + 1), 11, '#ffffff')] for i in range(10)]
    ops += [[('E', 1, 1, 18, 18, '#f0c020'), ('T', 1, 1, 18, 18, '$', 12, '#805000')]]
    for o in ops:
        a.action([entry(a.frame([(m, sheet.add(20, 20, o), -10, -10, 0)]), 10, 1)])
    return a


def write_ani_bin():
    sheets = [Sheet() for _ in range(8)]
    anis = [hero_ani(sheets[0]), effect_ani(1, sheets[1]), icon_ani(2, sheets[2]),
            enemy_ani(3, sheets[3], 20, 40, '#30a040', '#c0ffc0', 0),
            enemy_ani(4, sheets[4], 20, 40, '#8040b0', '#ffc0ff', 0),
            enemy_ani(5, sheets[5], 32, 64, '#902020', '#ffd040', 1),
            destructible_ani(6, sheets[6]),
            enemy_ani(7, sheets[7], 16, 20, '#e0c020', '#ffffff', 0)]
    open(os.path.join(OUT, 'ani.bin'), 'wb').write(container(anis, sheets))


def write_res_bin():
    cg, ui = Sheet(), Sheet()
    a = Ani()
    sky = cg.add(300, 120, [('R', 0, 0, 300, 120, '#101838'), ('P', [(0, 119), (70, 40), (140, 119)], '#283050'),
                            ('P', [(100, 119), (190, 30), (299, 119)], '#303858'), ('R', 0, 100, 300, 20, '#202818')])
    dusk = cg.add(300, 120, [('R', 0, 0, 300, 120, '#402030'), ('E', 120, 30, 60, 60, '#f0a040'),
                             ('R', 0, 100, 300, 20, '#201810')])
    hero = cg.add(16, 36, [('R', 0, 0, 16, 36, '#3070e0'), ('R', 10, 4, 3, 3, '#ffffff')])
    foe = cg.add(16, 36, [('R', 0, 0, 16, 36, '#a02020'), ('R', 3, 4, 3, 3, '#ffffff')])
    flash = cg.add(40, 40, [('P', [(20, 0), (25, 15), (40, 20), (25, 25), (20, 40), (15, 25), (0, 20), (15, 15)], '#ffffa0')])
    big = cg.add(24, 60, [('R', 0, 0, 24, 60, '#3070e0'), ('R', 15, 6, 4, 4, '#ffffff')])
    cape = [cg.add(14, 40, [('P', [(13, 0), (13, 39), (0, 39 - k * 8)], '#c03030')]) for k in range(2)]
    streaks = [cg.add(w, 6, [('R', 0, 0, w, 6, '#f0c040')]) for w in (50, 100, 150, 200)]
    glow = cg.add(210, 12, [('E', 0, 0, 210, 12, '#fff0a0')])
    scene = lambda bg, *figs: a.frame([(0, bg, -150, -60, 0)] + [(0, m, x, y, t) for m, x, y, t in figs])
    a.action([entry(scene(sky, (hero, -60 + 4 * k, 4, 0)), 8, k == 0) for k in range(8)])
    a.action([entry(scene(sky, (hero, -40, 4, 0), (foe, 24, 4, 1)), 20, 1), entry(scene(sky, (hero, -20, 4, 0), (foe, 4, 4, 1)), 10),
              entry(scene(sky, (hero, -20, 4, 0), (foe, 4, 4, 1), (flash, -12, 2, 0)), 6), entry(scene(sky, (hero, -20, 4, 0)), 24)])
    a.action([entry(scene(dusk, (hero, -8, 4, 0)), 20, 1), entry(scene(dusk, (hero, -8, 3, 0)), 20)])
    a.action([entry(a.frame([(0, cape[k], -48, -56, 0), (0, big, -36, -60, 0)]), 10, k == 0) for k in range(2)])
    a.action([entry(a.frame([(0, s, -(25 * (k + 1)), -3, 0)]), 3, k == 0) for k, s in enumerate(streaks)])
    a.action([entry(a.frame([(0, streaks[3], -100, -3, 0)]), 10, 1),
              entry(a.frame([(0, glow, -105, -6, 0), (0, streaks[3], -100, -3, 0)]), 10)])
    u = Ani()
    empty = u.frame([])
    arrow = ui.add(10, 12, [('P', [(0, 0), (9, 6), (0, 11)], '#ffff40')])
    for i in range(179):
        u.action([entry(empty, 1)])
    u.action([entry(u.frame([(1, arrow, -12, -6, 0)]), 6, 1), entry(u.frame([(1, arrow, -9, -6, 0)]), 6)])
    open(os.path.join(OUT, 'res.bin'), 'wb').write(container([a, u], [cg, ui]))


# ---------------------------------------------------------------- menu layouts (ui.bin)
PAL = {'bg': 0xFF1C2A3A, 'edge': 0xFF8AA0B8, 'btn': 0xFF2F5D8A, 'btnE': 0xFFBFD8F0, 'box': 0xFF10161E, 'boxE': 0xFF4A5A6A,
       'tab': 0xFF6A4A22, 'slot': 0xFF2A3644, 'track': 0xFF505050, 'ok': 0xFF2E6B3A, 'back': 0xFF7A2A2A,
       'shade': 0xA0000000, 'pop': 0xFF3A2F4A}
PI = {k: i for i, k in enumerate(PAL)}
Z = (0, 0, 0, 0, None, None, '')


def B(x, y, w, h, fill=None, edge=None, label=''):
    return x, y, w, h, fill, edge, label


def btn(x, y, w, h, label, fill='btn'):
    return B(x, y, w, h, fill, 'btnE', label)


def lbl(x, y, w, h, label):
    return B(x, y, w, h, None, None, label)


def box(x, y, w, h):
    return B(x, y, w, h, 'box', 'boxE')


def tap(x, y, w, h):
    return B(x, y, w, h)


OK = (0, 218, 60, 22)
BACK = (340, 218, 60, 22)
# In the menu a tap above y 38 goes to the tab bar (GameDoUI.doPointer), so the pages and the forms that
# take taps keep below it.
PAGE = B(0, 38, 400, 180, 'bg', 'edge')


def forms():
    f = {}
    # the tabs where GameDoUI.pointMainMenu takes them
    f[0] = {0: B(0, 0, 400, 38, 'tab'), 5: btn(*BACK, 'Back', 'back')}
    for i, (x, w, t) in enumerate(((29, 82, 'Status'), (133, 79, 'Items'), (213, 77, 'Skills'), (291, 77, 'System'))):
        f[0][i + 1] = btn(x, 0, w, 38, t, 'tab')
    # 1 status: portrait, stats (digits drawn by the code beside the labels)
    f[1] = {0: PAGE, 18: box(16, 44, 110, 148), 19: tap(*BACK), 2: lbl(16, 196, 110, 18, 'Hero')}
    rows = [(3, 'Level', 29), (4, 'HP', 23), (5, 'MP', 24), (7, 'Attack', 25), (8, 'Defense', 26), (9, 'Speed', 27),
            (10, 'Crit', 28), (11, 'Money', 30), (12, 'Gold', 35)]
    for r, (lid, text, vid) in enumerate(rows):
        f[1][lid] = lbl(136, 42 + 17 * r, 64, 16, text)
        f[1][vid] = B(205, 42 + 17 * r, 140, 16)
    f[1][6] = lbl(136, 198, 64, 16, 'EXP')
    f[1][22] = B(205, 196, 180, 16)
    # 2 goods: tabs, worn equipment, grid, info, passive skills (rows of 7), meridians
    f[2] = {0: PAGE, 65: btn(2, 42, 56, 20, 'Items'), 64: btn(2, 64, 56, 20, 'Equip'), 75: btn(2, 86, 56, 20, 'Material'),
            26: B(200, 42, 8, 64, 'track'), 74: box(64, 110, 144, 72), 24: box(64, 110, 144, 72),
            1: lbl(64, 186, 50, 16, 'Money'), 25: B(114, 186, 94, 16), 76: tap(212, 40, 186, 80),
            53: btn(*OK, 'OK', 'ok'), 63: tap(*BACK)}
    for i, (bid, text) in enumerate(((4, 'W'), (3, 'A'), (5, 'S'), (7, 'R'), (6, 'J'))):
        f[2][bid] = B(2 + 28 * (i % 2), 110 + 28 * (i // 2), 26, 26, 'slot', 'boxE')
        f[2][16 + i] = lbl(2 + 28 * (i % 2), 110 + 28 * (i // 2), 10, 10, text)
    for i in range(8):
        f[2][8 + i] = B(64 + 34 * (i % 4), 42 + 34 * (i // 4), 30, 30, 'slot', 'boxE')
        f[2][78 + i] = btn(214 + 46 * (i % 4), 124 + 46 * (i // 4), 42, 20, ('JX', 'ZHH', 'JX', 'ZSL', 'BH', 'RG', 'QC', 'JM')[i], 'tab')
        f[2][66 + i] = B(214 + 46 * (i % 4), 145 + 46 * (i // 4), 42, 14)
    for i in range(18):
        f[2][32 + i] = B(214 + 26 * (i % 7), 42 + 26 * (i // 7), 24, 24, 'slot', 'boxE')
    # popups over a goods slot (coordinates from the slot's origin)
    for n, words in ((8, ('Info', 'Equip', 'Drop')), (9, ('Info', 'Use', 'Drop')), (20, ('Info', 'Open', 'Drop'))):
        f[n] = {0: B(32, 0, 64, 72, 'pop', 'edge')}
        for i, t in enumerate(words):
            f[n][2 + i] = btn(34, 2 + 23 * i, 60, 21, t)
    # 4 skills: two columns of five (keys 1/2 step a cell, 4/6 a column); the cells sit low enough for the
    # sub-menu's entries (form 10, from 33 px above a cell) to stay below the tab bar
    f[4] = {0: PAGE, 19: box(150, 42, 240, 90), 17: box(150, 136, 240, 58), 1: lbl(150, 198, 60, 16, 'Points'),
            18: B(210, 198, 80, 16)}
    for i in range(10):
        f[4][7 + i] = B(16 + 40 * (i // 5), 72 + 29 * (i % 5), 29, 29, 'slot', 'boxE')
    # drawn from (cell x + 16, cell y): the entries lie on the tap rows of GameDoUI.pointerForm_SKILL
    f[10] = {0: B(11, -35, 49, 71, 'pop', 'edge'), 2: btn(13, -33, 45, 21, 'Detail'), 3: btn(13, -10, 45, 21, 'Learn'),
             4: btn(13, 13, 45, 21, 'Hot key')}
    f[11] = {0: B(130, 40, 140, 170, 'pop', 'edge'), 1: lbl(130, 42, 140, 20, 'Choose a hot key')}
    for i, t in enumerate(('Key 1', 'Key 3', 'Key 7', 'Key 9')):
        f[11][2 + i] = btn(150, 66 + 35 * i, 100, 30, t)
    # 6 achievements
    f[6] = {0: PAGE, 21: B(380, 42, 8, 100, 'track'), 18: box(20, 146, 350, 28), 19: box(20, 176, 350, 20),
            1: lbl(20, 198, 50, 16, 'Money'), 20: B(70, 198, 100, 16), 7: btn(*OK, 'OK', 'ok'), 10: tap(*BACK)}
    for i in range(3):
        f[6][12 + i] = box(20, 42 + 34 * i, 350, 30)
        f[6][15 + i] = tap(20, 42 + 34 * i, 350, 30)
    # 7 system
    f[7] = {0: PAGE, 1: lbl(290, 60, 70, 16, 'Effects'), 2: lbl(290, 100, 70, 16, 'Music'),
            21: B(290, 78, 70, 12, 'track'), 24: B(290, 118, 70, 12, 'track'), 3: lbl(30, 196, 50, 16, 'Money'),
            10: B(80, 196, 100, 16)}
    for r, pair in enumerate(((11, 'Record', 12, 'Achievements'), (18, 'Combo on', 19, 'Combo off'),
                              (15, 'Sound on', 16, 'Sound off'), (25, 'Music on', 8, 'Music off'), (9, 'Main menu', 26, 'Help'))):
        f[7][pair[0]] = btn(30, 42 + 30 * r, 120, 26, pair[1])
        f[7][pair[2]] = btn(160, 42 + 30 * r, 120, 26, pair[3])
    # 14 shop: 10 goods a page in rows of 7 (keys 2/8 move by 7); 15 quantity, - and + where the code takes them
    f[14] = {0: B(0, 0, 400, 240, 'bg', 'edge'), 1: B(0, 0, 400, 24, 'tab'), 40: B(8, 3, 120, 18), 41: B(250, 66, 8, 64, 'track'),
             38: box(264, 40, 130, 168), 2: lbl(10, 140, 48, 16, 'Price'), 37: B(60, 140, 80, 16),
             3: lbl(10, 162, 48, 16, 'Money'), 39: B(60, 162, 100, 16), 42: btn(*BACK, 'Back', 'back')}
    for i, t in enumerate(('Items', 'Weapon', 'Armor', 'Shoes')):
        f[14][9 + i] = btn(10 + 60 * i, 40, 56, 20, t, 'tab')
    for i in range(10):
        f[14][13 + i] = B(10 + 34 * (i % 7), 66 + 34 * (i // 7), 30, 30, 'slot', 'boxE')
    f[15] = {0: B(100, 56, 200, 126, 'pop', 'edge'), 4: B(110, 62, 180, 18), 5: B(110, 82, 180, 18), 6: B(188, 107, 27, 24),
             8: btn(160, 107, 28, 24, '-'), 9: btn(215, 107, 28, 24, '+'),
             7: B(110, 134, 180, 16), 2: btn(110, 154, 80, 22, 'OK', 'ok'), 3: btn(210, 154, 80, 22, 'Cancel', 'back')}
    # 16 material exchange (back: the menu's back block)
    f[16] = {0: B(0, 0, 400, 240, 'bg', 'edge'), 49: B(200, 40, 8, 174, 'track'), 50: box(220, 40, 170, 130),
             1: lbl(220, 180, 50, 20, 'Gold'), 39: B(270, 180, 80, 20), 40: B(270, 180, 80, 20),
             2: lbl(10, 12, 190, 20, 'Exchange'), 3: btn(*BACK, 'Back', 'back')}
    for i in range(5):
        y = 40 + 35 * i
        f[16][7 + i] = B(10, y, 186, 32, 'slot', 'boxE')
        f[16][15 + i] = B(12, y + 2, 30, 28)
        f[16][23 + i] = B(46, y, 96, 24)
        f[16][31 + i] = B(142, y, 50, 24)
        f[16][41 + i] = B(150, y + 24, 40, 6)
    # 17 evaluation, 18 award, 19 box, 21 detail, 22/23 choosers, 25 message
    f[17] = {0: B(60, 40, 280, 160, 'pop', 'edge'), 1: B(60, 40, 280, 24, 'tab', None, 'Result')}
    for i in range(4):
        f[17][2 + i] = box(80, 72 + 30 * i, 240, 24)
    # the award slides in from x = w/2 - 240 by UIUtil.drawMoveFrame, bounces back and stops on 0
    f[18] = {0: B(98, 60, 204, 120, 'pop', 'edge'), 1: B(98, 60, 204, 24, 'tab', None, 'Choose an award'),
             2: btn(120, 100, 70, 40, 'Money'), 3: btn(210, 100, 70, 40, 'Goods')}
    f[19] = {0: B(80, 40, 240, 160, 'pop', 'edge'), 1: B(80, 40, 240, 22, 'tab', None, 'Treasure'), 2: B(90, 66, 220, 20),
             3: B(180, 90, 40, 40, 'slot', 'boxE'), 4: B(150, 138, 100, 10, 'box'), 5: B(90, 152, 220, 20),
             6: btn(160, 174, 80, 22, 'OK', 'ok')}
    f[21] = {0: B(60, 40, 280, 160, 'pop', 'edge'), 2: btn(290, 42, 48, 20, 'Close', 'back'),
             3: B(70, 48, 34, 34, 'slot', 'boxE'), 4: B(110, 54, 176, 20), 5: box(70, 88, 260, 104)}
    for n, words in ((22, ('Buy', 'Sell')), (23, ('Deposit', 'Withdraw'))):
        f[n] = {0: B(140, 70, 120, 100, 'pop', 'edge'), 1: B(140, 70, 120, 22, 'tab', None, 'Shop'),
                2: btn(150, 98, 100, 28, words[0]), 3: btn(150, 132, 100, 28, words[1])}
    # 24 map: the level drawn in block 1 (GameDoUI.drawForm_Map)
    f[24] = {0: B(20, 40, 360, 176, 'pop', 'edge'), 3: B(20, 40, 360, 22, 'tab', None, 'Map'), 1: box(30, 68, 340, 140),
             2: btn(*BACK, 'Back', 'back'), 5: btn(*OK, 'OK', 'ok')}
    f[25] = {0: B(80, 50, 240, 140, 'pop', 'edge'), 3: B(90, 56, 220, 20, 'tab'), 4: box(90, 80, 220, 102)}
    # 27 save slots, 28 purchase menu, 29 confirm
    f[27] = {0: B(40, 30, 320, 180, 'pop', 'edge'), 1: B(40, 30, 320, 22, 'tab', None, 'Records'),
             6: tap(260, 186, 90, 22), 7: btn(0, 700, 90, 22, 'Delete', 'back'),
             8: btn(*OK, 'OK', 'ok'), 9: btn(*BACK, 'Back', 'back')}
    for i in range(3):
        f[27][2 + i] = box(60, 58 + 42 * i, 280, 38)
    f[28] = {0: B(90, 40, 220, 150, 'pop', 'edge'), 1: B(90, 40, 220, 22, 'tab', None, 'Purchase'),
             3: B(100, 68, 200, 120), 4: B(*OK), 5: B(*BACK)}
    f[29] = {0: B(90, 66, 220, 108, 'pop', 'edge'), 4: box(100, 74, 200, 64),
             2: btn(100, 144, 90, 22, 'OK', 'ok'), 3: btn(210, 144, 90, 22, 'Cancel', 'back')}
    # 30 PK list (the code fills block 1 and writes the labels)
    f[30] = {1: B(40, 20, 320, 200), 18: B(50, 198, 60, 18), 19: B(300, 198, 60, 18)}
    for i in range(4):
        f[30][2 + i] = B(62 + 72 * i, 26, 64, 20)
    for i in range(6):
        f[30][6 + 2 * i] = B(60, 56 + 23 * i, 170, 18)
        f[30][7 + 2 * i] = B(250, 56 + 23 * i, 90, 18)
    # 31 task list
    f[31] = {0: B(20, 40, 360, 180, 'pop', 'edge'), 1: lbl(210, 46, 110, 20, 'Tasks'), 2: btn(30, 46, 80, 20, 'Current', 'tab'),
             3: btn(120, 46, 80, 20, 'Done', 'tab'), 7: B(340, 72, 10, 76, 'track'), 11: box(30, 154, 320, 60),
             12: btn(330, 44, 46, 20, 'Close', 'back')}
    for i in range(3):
        f[31][4 + i] = box(30, 72 + 26 * i, 300, 24)
        f[31][8 + i] = B(32, 74 + 26 * i, 296, 20)
    return f


# the number of entries each form needs (block ids 0..n-1)
FORM_SIZES = [6, 36, 86, 8, 21, 72, 22, 27, 6, 5, 5, 6, 4, 6, 43, 10, 51, 6, 4, 7, 5, 6, 4, 4, 8, 6, 7, 11, 7, 5, 32, 13]


def write_ui_bin():
    f = forms()
    out = struct.pack('>B', len(PAL)) + b''.join(struct.pack('>I', c) for c in PAL.values())
    out += struct.pack('>B', len(FORM_SIZES))
    for n, size in enumerate(FORM_SIZES):
        blocks = f.get(n, {})
        assert max(blocks, default=0) < size, n
        out += struct.pack('>B', size)
        for i in range(size):
            x, y, w, h, fill, edge, label = blocks.get(i, Z)
            text = label.encode('utf-8')
            out += struct.pack('>4hbbH', x, y, w, h, PI[fill] if fill else -1, PI[edge] if edge else -1, len(text)) + text
    open(os.path.join(OUT, 'ui.bin'), 'wb').write(out)


# ---------------------------------------------------------------- images loaded by name
GLYPHS = {'0': '01110100011001110101110011000101110', '1': '00100011000010000100001000010001110',
          '2': '01110100010000100110010001000011111', '3': '11110000010000101110000010000111110',
          '4': '00010001100101010010111110001000010', '5': '11111100001111000001000011000101110',
          '6': '00110010001000011110100011000101110', '7': '11111000010001000100010000100001000',
          '8': '01110100011000101110100011000101110', '9': '01110100011000101111000010001001100',
          '/': '00001000010001000100010001000010000', '+': '00000001000010011111001000010000000',
          '-': '00000000000000011111000000000000000'}


def digit_strip(chars, colour, cell=7):
    """Glyph i of chars at x = 7 * i: 5x7 pixels in a 7-px cell."""
    def px(x, y):
        g = GLYPHS[chars[x // cell]]
        on = x % cell < 5 and g[y * 5 + x % cell] == '1'
        return colour + (255,) if on else (0, 0, 0, 0)
    return png(cell * len(chars), 7, px)


def panel(w, h, fill, title='', size=16):
    ops = [('R', 0, 0, w, h, fill), ('O', 0, 0, w, h, '#c0c8d8')]
    return ops + ([('T', 0, 4, w, 24, title, size, '#ffffff')] if title else [])


def write_images():
    imgs = {
        'MMchar': magick(110, 186, [('T', 0, 31 * i, 104, 31, t, 16, '#c0c0c0') for i, t in
                                    enumerate(('Start', 'Continue', 'Setting', 'Help', 'About', 'Quit'))]),
        'MMchar_front': magick(130, 162, [op for i, t in enumerate(('Start', 'Continue', 'Setting', 'Help', 'About', 'Quit'))
                                          for op in (('R', 0, 27 * i + 1, 130, 25, '#c06020'), ('T', 0, 27 * i, 124, 27, t, 17, '#ffff60'))]),
        'MarrowR': magick(14, 14, [('P', [(0, 0), (13, 7), (0, 13)], '#ffff60')]),
        'Mainmenu': magick(200, 50, [('R', 0, 6, 200, 38, '#803010'), ('T', 0, 0, 200, 50, 'MAIN MENU', 24, '#ffe080')]),
        'cloud': magick(400, 50, [('E', 20 + 130 * i, 8 + 10 * (i % 2), 90, 26, '#d0d8e8') for i in range(3)]),
        'Mainmenu_city': magick(400, 80, [('R', 40 * i, 30 + (i * 37) % 40, 36, 80, '#181820') for i in range(10)]),
        'metro': magick(400, 240, [('R', 0, 0, 400, 240, '#1a2438'), ('R', 0, 150, 400, 90, '#2a2a30')]),
        'train': magick(200, 40, [('R', 0, 0, 200, 34, '#607080')] + [('R', 10 + 38 * i, 6, 24, 12, '#f0e090') for i in range(5)]
                        + [('E', 20 + 40 * i, 30, 10, 10, '#202020') for i in range(5)]),
        'SelrecordBackground': magick(400, 240, [('R', 0, 0, 400, 240, '#102830')]),
        'background2': magick(400, 240, [('R', 0, 0, 400, 240, '#182030'), ('O', 4, 4, 392, 232, '#607090')]),
        'help': magick(400, 240, [('R', 0, 0, 400, 240, '#102018'), ('T', 0, 6, 400, 30, 'HELP', 22, '#ffe080')]
                       + [('T', 20, 44 + 28 * i, 360, 26, t, 14, '#ffffff') for i, t in enumerate((
                           'Arrows or 2 4 6 8: move, twice: run', '5 or fire: attack', '1 3 7 9: skills',
                           'Left soft key: menu', 'Right soft key: back', 'Beat every enemy to clear the area'))]),
        # a frame only: MainMenuUI.drawGameExit draws it over its question
        'exit': magick(260, 90, [('O', 0, 0, 260, 90, '#c0c8d8'), ('O', 1, 1, 258, 88, '#c0c8d8')]),
        'musicSet': magick(260, 90, panel(260, 90, '#302848', 'Music?') + [
            ('T', 0, 50, 130, 30, 'Left key: On', 14, '#80ff80'), ('T', 130, 50, 130, 30, 'Right key: Off', 14, '#ff9080')]),
        'scriptwin': magick(40, 30, [('R', 0, 0, 40, 30, '#283858'), ('R', 0, 0, 40, 3, '#c0c8d8'), ('R', 0, 0, 3, 30, '#c0c8d8')]),
        'scriptarr': magick(10, 8, [('P', [(0, 0), (9, 0), (5, 7)], '#ffff60')]),
        'wonder1': magick(360, 100, panel(360, 100, '#204060', 'More games 1', 22)),
        'wonder2': magick(360, 100, panel(360, 100, '#402060', 'More games 2', 22)),
        'activity': magick(400, 240, panel(400, 240, '#202838', 'Purchase', 20)),
        'arraw': magick(8, 10, [('R', 0, 0, 8, 10, '#f0f0f0')]),
        'setMusic': magick(10, 10, [('E', 0, 0, 10, 10, '#ffd040')]),
        'coverImage': magick(26, 26, [('R', 0, 0, 26, 26, '#000000a0'), ('R', 8, 12, 10, 8, '#909090'),
                                      ('O', 10, 6, 6, 8, '#909090')]),
        'coverImage2': magick(22, 22, [('R', 0, 0, 22, 22, '#40e04080')]),
        'hasPutOn': magick(12, 12, [('R', 0, 0, 12, 12, '#e08020'), ('T', 0, 0, 12, 12, 'E', 9, '#ffffff')]),
        'process': magick(100, 8, [('R', 0, 0, 100, 8, '#f0a020')]),
        'cover': magick(24, 24, [('R', 0, 0, 24, 24, '#000000a0')]),
        'buySelect': magick(36, 36, [('O', 0, 0, 36, 36, '#ffff40'), ('O', 1, 1, 34, 34, '#ffff40')]),
        'dlgName': magick(90, 22, [('R', 0, 0, 90, 22, '#284878'), ('O', 0, 0, 90, 22, '#c0c8d8')]),
        'lianTime': magick(100, 6, [('R', 0, 0, 100, 6, '#40c0ff')]),
        'UI_shuzired': digit_strip('0123456789-', (255, 64, 64)),
        'UI_shuzigreen': digit_strip('0123456789+', (64, 255, 64)),
        'UI_shuzi': digit_strip('0123456789/', (255, 255, 255)),
    }
    for name, data in imgs.items():
        open(os.path.join(OUT, name + '.png'), 'wb').write(data)


if __name__ == '__main__':
    os.makedirs(OUT, exist_ok=True)
    write_ani_bin()
    write_res_bin()
    write_ui_bin()
    write_images()
