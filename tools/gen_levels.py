#!/usr/bin/env python3
"""Writes /bin/map.bin: the level maps, their tile sets and tile graphics, and the scenes (objects
with their records, scripts and strings, and the level settings) that CGame.loadScene reads.
Everything is made up for this project; tiles are plain coloured squares.
Run from the repository root: python3 tools/gen_levels.py"""
import os
import struct
import sys

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import gen_engine as ge  # noqa: E402  (MLG blocks)

OUT_FILE = 'src/main/resources/bin/map.bin'
CELL = 16
ROWS = 20          # rows 0..9 wall, 10..18 floor, 19 edge
FLOOR_TOP = 10 * CELL
FLOOR_BOTTOM = 19 * CELL - 1

# ground tiles (MLG 0) and building tiles (MLG 1), one solid square each
GROUND = [(120, 110, 100), (105, 95, 88), (70, 60, 75), (55, 48, 60), (90, 130, 70),
          (110, 110, 120), (60, 60, 60), (150, 130, 100), (190, 170, 120)]
G_FLOOR, G_FLOOR2, G_WALL, G_WALL_TOP, G_GRASS, G_PLATFORM, G_RAIL, G_PAVE, G_SAND = range(9)
BUILD = [(150, 200, 230), (120, 80, 40), (240, 220, 90), (60, 200, 80), (200, 60, 60)]
B_WINDOW, B_DOOR, B_LAMP, B_EXIT, B_PAD = range(5)

# record classes (CGame.loadScene)
HERO, ENEMY, BOSS, CAR, FIELD, TEACH, PK, GOODS, MONEY, PET, PLAIN = range(11)
ACTIVE = 8 | 16
KEY = 512
# animations (engine): 0 hero, 2 icons, 3 enemy A, 4 enemy B, 5 boss, 6 breakable, 7 pet (also the NPCs)
ICON_MONEY = 21

# script ops (XObject.OP_*)
END, GOTO, WAIT_IN, WAIT_OUT, WAIT_DEAD, WAIT, DIALOG, MOVE, WAIT_MOVE, EFFECT, SET, IF, MISSION, \
    GIVE, TEACH_OP, FIELD_OP, FORM, BUY, LEVEL, GUESS = range(20)
LEFT, RIGHT = 0, 1
OUT = 32767  # a jump past the end stops the script


class Scene:
    def __init__(self, level, map_id, music, flags=0, scene_flag=0):
        self.level, self.map_id, self.music, self.flags, self.scene_flag = level, map_id, music, flags, scene_flag
        self.strings = []
        self.objects = []  # (baseInfo, script)

    def s(self, text):
        """Index of a level string."""
        if text not in self.strings:
            self.strings.append(text)
        return self.strings.index(text)

    def add(self, cls, x, y, flags=ACTIVE, ani=-1, action=0, box=(0, 0, 0, 0), field=-1, face=1,
            length=17, extra=None, script=None):
        oid = 0 if cls == HERO else len([o for o in self.objects if o[0][0] != HERO])
        b = [0] * length
        b[0], b[1], b[2], b[5], b[6], b[7], b[8], b[9] = cls, oid, flags, field, ani, action, x, y
        b[10:14] = box
        b[15] = b[16] = face
        for k, v in (extra or {}).items():
            b[k] = v
        self.objects.append((b, script or []))
        return oid

    def prototypes(self):
        """Ids 0 and 1: what drops are cloned from (Goods.OBJECT_ICON_ID, OBJECT_MONEY_ID)."""
        self.add(GOODS, 0, 0, flags=0, ani=2)
        self.add(MONEY, 0, 0, flags=0, ani=2, action=ICON_MONEY, extra={15: 0, 16: 5})

    def hero(self, x, y):
        # 23 lift, 24 drive, 25 property[12], 26 MP per attack frame, 27 MP regained per second
        self.add(HERO, x, y, ani=0, length=28, extra={26: 0, 27: 2})

    def exit_box(self, x0, x1):
        return (x0, FLOOR_TOP, x1, FLOOR_BOTTOM)

    def bytes(self):
        d = struct.pack('>bbbb', self.map_id, self.scene_flag, self.flags, self.music)
        d += struct.pack('>h', len(self.strings))
        for t in self.strings:
            u = t.encode('utf-8')
            d += struct.pack('>H', len(u)) + u
        d += struct.pack('>h', len(self.objects))
        for b, sc in self.objects:
            d += struct.pack('>h%dh' % len(b), len(b), *b)
            d += struct.pack('>h%dh' % len(sc), len(sc), *sc)
        return d


def enemy(sc, x, y, ani=3, etype=1, level=1, flags=ACTIVE, field=-1, rule=0, param=0, target=-1,
          bullet=-1, path=-1, guess=-1, goods=(0, 40), equip=(-1, 0), coins=(2, 80), cls=ENEMY):
    """An enemy record (58 shorts); see XEnemy.initProperty for the slots."""
    e = {15: LEFT, 16: LEFT, 17: rule, 18: param, 19: target, 21: path, 22: bullet, 23: 20,
         27: 0, 28: 0,            # afoul zone: none
         29: 70, 30: 16,          # attack zone
         31: 0, 32: 0,            # jump zone: none
         33: 220, 34: 40,         # run zone
         35: 300 if bullet >= 0 else 0, 36: 20,   # shoot zone
         37: 60, 38: 0, 39: 15, 40: 0, 41: 30, 42: 35 if bullet >= 0 else 0, 43: 30,
         44: 1,                   # state after the path: stand
         45: etype, 46: level, 47: goods[0], 48: goods[1], 49: equip[0], 50: equip[1],
         51: -1, 52: 0, 53: 0, 54: 0, 55: coins[0], 56: coins[1], 57: guess}
    box = (x - 60, y - 80, x + 60, y + 10)
    return sc.add(cls, x, y, flags=flags, ani=ani, box=box, field=field, face=LEFT, length=58, extra=e)


def crate(sc, x, y, hp=30, equip=(-1, 0), coins=(3, 100)):
    """A breakable (27 shorts); see XDestructible.INFO_CAR_*."""
    e = {15: hp, 16: 0, 17: -1, 18: 0, 19: equip[0], 20: equip[1], 21: 0, 22: 0, 23: -1, 24: 0,
         25: coins[0], 26: coins[1]}
    return sc.add(CAR, x, y, ani=6, length=27, extra=e)


def plain(sc, x, y, script, box=None, ani=-1, face=LEFT):
    return sc.add(PLAIN, x, y, ani=ani, face=face, box=box or (x - 40, y - 30, x + 40, y + 20), script=script)


def dialog(sc, name, text, side=LEFT):
    return [DIALOG, sc.s(name) if name else -1, sc.s(text), side]


def cutscene(sc, name, text, then, side=LEFT):
    """A dialog while the enemies stand still (screen effect 16, SLEEP), then the rest."""
    return [EFFECT, 16, 1] + dialog(sc, name, text, side) + [EFFECT, 16, 0] + then


def seq(*parts):
    """Joins script pieces; a piece may be a list or a callable that gets the current offset."""
    out = []
    for p in parts:
        out += p(len(out)) if callable(p) else p
    return out


# ---------------------------------------------------------------- scenes

def scene_tutorial():
    sc = Scene(0, 0, 2)
    sc.hero(40, 240)
    sc.prototypes()
    steps = [("Press 6 to walk right.", "6"), ("Press 4 to walk left.", "4"), ("Press 5 to attack.", "5"),
             ("Press 6 twice quickly to run.", "66")]
    e = {15: 1, 16: 0, 17: len(steps), 18: sc.s("Well done!")}
    for i, (tip, keys) in enumerate(steps):
        e[19 + 4 * i], e[20 + 4 * i] = sc.s(tip), sc.s(keys)
    teach = sc.add(TEACH, 0, 0, flags=0, length=19 + 4 * len(steps), extra=e)
    plain(sc, 0, 0, box=(0, 0, 640, 320), script=seq(
        [MOVE, -1, 120, 240, RIGHT, WAIT_MOVE],
        dialog(sc, "Master", "Wake up, kid. The streets have gone mad while you slept."),
        dialog(sc, "Hero", "Then I had better learn to fight again.", RIGHT),
        [MISSION, 1, 1, TEACH_OP, teach, WAIT_DEAD, teach, MISSION, 1, 100],
        dialog(sc, "Master", "Good. Smash that crate, take what is inside and head east."),
        [END]))
    crate(sc, 320, 250, equip=(0, 100))
    # the whole level is the tutorial (variable 44 = 0: the hero can't be beaten yet); it ends at the exit
    plain(sc, 620, 240, box=sc.exit_box(600, 640), script=[WAIT_DEAD, teach, WAIT_IN, SET, 44, 1, LEVEL, 1, 40, 240, RIGHT])
    return sc


def scene_fight():
    sc = Scene(1, 1, 2)
    sc.hero(40, 240)
    sc.prototypes()
    plain(sc, 0, 0, script=cutscene(sc, "Master", "Thugs hold the old yard. Clear them out, their boss waits at the far end.",
                                    [MISSION, 2, 1, END]))
    enemy(sc, 420, 230)
    enemy(sc, 540, 270, goods=(3, 40))
    enemy(sc, 760, 250, ani=4, bullet=0, etype=2)
    crate(sc, 640, 220, equip=(2, 60))
    crate(sc, 860, 280)
    enemy(sc, 1100, 220, path=0, etype=1, level=2)
    field = sc.add(FIELD, 1200, 240, flags=0, box=(1200, 0, 1600, 320), length=37, extra={
        15: 0, 16: 0, 17: 1, 18: 0, 19: 0, 20: -1, 21: 3,
        22: 30, 23: 50, 24: 0, 25: 0,      # rating tiers: threshold, money, goods, equip
        26: 60, 27: 100, 28: 1, 29: 1,
        30: 100, 31: 200, 32: 4, 33: 2,
        34: 0, 35: 1, 36: 0},
        script=cutscene(sc, "Boss", "Nobody leaves my yard standing!", [END], RIGHT))
    first = enemy(sc, 1380, 230, flags=KEY, field=field, rule=0, level=2)
    enemy(sc, 1420, 280, flags=KEY, field=field, rule=0, level=2)
    enemy(sc, 1500, 260, ani=5, etype=3, level=3, flags=KEY, field=field, rule=2, target=first,
          equip=(1, 100), coins=(6, 100), cls=BOSS)
    plain(sc, 1220, 240, box=(1210, FLOOR_TOP, 1240, FLOOR_BOTTOM), script=[WAIT_IN, FIELD_OP, field, END])
    plain(sc, 1580, 240, box=sc.exit_box(1560, 1600),
          script=[WAIT_DEAD, field, WAIT_IN, MISSION, 2, 100, LEVEL, 9, 40, 240, RIGHT])
    return sc


def scene_metro():
    sc = Scene(9, 4, 2, flags=2)  # drawTrain
    sc.hero(40, 240)
    sc.prototypes()
    plain(sc, 0, 0, script=cutscene(sc, "Hero", "The last train... and company waiting for me.", [MISSION, 3, 1, END], RIGHT))
    enemy(sc, 380, 240, etype=2, level=2, goods=(1, 50))
    enemy(sc, 620, 270, etype=2, level=2)
    enemy(sc, 700, 210, ani=4, bullet=1, etype=1, level=2)
    plain(sc, 940, 240, box=sc.exit_box(920, 960), script=[WAIT_IN, MISSION, 3, 100, LEVEL, 5, 200, 280, RIGHT])
    return sc


def scene_guess():
    sc = Scene(5, 3, 3, flags=4)  # isGuessLevel
    sc.hero(200, 280)
    sc.prototypes()
    field = sc.add(FIELD, 200, 240, flags=0, box=(0, 0, 400, 320), length=37,
                   extra={15: 0, 16: 0, 17: 0, 20: -1, 21: 0, 34: 0, 35: 0, 36: 0})
    for i, x in enumerate((100, 200, 300)):
        enemy(sc, x, 200, flags=0, field=field, guess=i + 1, goods=(-1, 0), coins=(0, 0))

    def wait_guess(at):
        return [IF, 46, 0, at + 8, WAIT, 1, GOTO, at]
    plain(sc, 0, 0, script=seq(
        [SET, 46, 0],
        dialog(sc, "Bookie", "Three fighters, one survivor. Stand on the mark of your champion."),
        [MISSION, 4, 1], wait_guess, [FIELD_OP, field, END]))
    for i, x in enumerate((100, 200, 300)):
        plain(sc, x, 290, box=(x - 16, 282, x + 16, 303), script=[WAIT_IN, IF, 46, 0, OUT, GUESS, i + 1, END])
    # into the town, inside the trial; its east exit asks for the activation
    plain(sc, 380, 240, box=sc.exit_box(380, 400),
          script=[WAIT_DEAD, field, WAIT_IN, MISSION, 4, 100, LEVEL, 4, 184, 264, RIGHT])
    return sc


def scene_town():
    sc = Scene(4, 2, 3)
    sc.hero(184, 264)
    sc.prototypes()
    plain(sc, 0, 0, script=seq([IF, 50, 0, OUT],
                               dialog(sc, "Guard", "Welcome to town. Shops are open, the road east leads back to the yard."),
                               [SET, 50, 1, END]))

    def npc(x, name, text, form, a=0, b=0):
        plain(sc, x, 200, ani=7, box=(x - 30, 176, x + 30, 236), script=seq(
            [WAIT_IN], dialog(sc, name, text), [FORM, form, a, b, WAIT_OUT, GOTO, 0]))
    npc(300, "Merchant", "Buy or sell?", 22, 0, 6)  # the town shop
    npc(420, "Banker", "Your storage chest is safe with me.", 22, 1, 0)
    npc(540, "Smith", "Bring gold, I have rare materials.", 16)
    npc(120, "Courier", "Letters to the capital, quick and sure.", 28)
    npc(40, "Signpost", "The town map.", 24)
    plain(sc, 660, 200, ani=7, box=(630, 176, 690, 236), script=seq(
        [WAIT_IN, IF, 51, 0, OUT],
        dialog(sc, "Tiger", "Roar! Let the tiger pick a gift for you."),
        [FORM, 60, 0, 0, SET, 51, 1, END]))
    plain(sc, 780, 240, box=sc.exit_box(770, 800), script=[WAIT_IN, BUY, 0, 9, LEVEL, 1, 40, 240, RIGHT,
                                                            WAIT_OUT, GOTO, 0])
    return sc


def scene_pk():
    sc = Scene(39, 5, 4)
    sc.hero(80, 250)
    sc.add(PK, 320, 250, ani=0, face=LEFT, length=53, extra={15: LEFT, 16: LEFT})
    return sc


# ---------------------------------------------------------------- maps

def level_map(w, ground=G_FLOOR, wall=G_WALL, windows=True, exits=(), pads=(), empty_wall=False):
    """Rows 0..9 wall (solid), 10..18 floor, 19 edge (solid)."""
    g, bld, phy = [], [], []
    for y in range(ROWS):
        for x in range(w):
            if y < 10:
                g.append(0xFF if empty_wall else (G_WALL_TOP if y == 9 else wall))
                bld.append(B_WINDOW if windows and y in (3, 4) and x % 6 in (2, 3) else
                           B_DOOR if windows and y in (7, 8) and x % 12 == 8 else 0xFF)
                phy.append(1)
            else:
                g.append(ground if (x + y) % 2 else G_FLOOR2 if ground == G_FLOOR else ground)
                mark = any(x0 // CELL <= x < x1 // CELL for x0, x1 in exits) and y in (10, 18)
                pad = any(abs(x * CELL + 8 - px) < 16 and y == 18 for px in pads)
                bld.append(B_EXIT if mark else B_PAD if pad else 0xFF)
                phy.append(1 if y == ROWS - 1 else 0)
    return struct.pack('>hhbbbb', w, ROWS, CELL, CELL, 0, 0) + bytes(g) + bytes(bld) + bytes(phy)


def item_set(mlg, count):
    """One MLG, `count` modules, one unflipped item per module."""
    d = struct.pack('>bh', 1, mlg) + struct.pack('>h', count) + struct.pack('>%dh' % count, *range(count))
    d += bytes([count]) + bytes(sum(([mlg, i] for i in range(count)), []))
    d += bytes([count]) + bytes(sum(([i, 0] for i in range(count)), []))
    return d


def table(records, count_fmt):
    """count, offsets relative to the end of the table (count + 1 entries), records."""
    offs, pos = [], 0
    for r in records:
        offs.append(pos)
        pos += len(r)
    offs.append(pos)
    return struct.pack(count_fmt, len(records)) + struct.pack('>%di' % len(offs), *offs) + b''.join(records)


def main():
    maps = [level_map(40, exits=[(600, 640)]),
            level_map(100, exits=[(1560, 1600)]),
            level_map(50, ground=G_PAVE, exits=[(770, 800)]),
            level_map(25, ground=G_SAND, windows=False, exits=[(380, 400)], pads=(100, 200, 300)),
            level_map(60, ground=G_PLATFORM, empty_wall=True, windows=False, exits=[(920, 960)]),
            level_map(25, ground=G_SAND, windows=False)]
    mlgs = [ge.tile_mlg(GROUND, CELL, CELL), ge.tile_mlg(BUILD, CELL, CELL)]
    scenes = [scene_tutorial(), scene_fight(), scene_town(), scene_guess(), scene_metro(), scene_pk()]
    by_level = {sc.level: sc.bytes() for sc in scenes}
    scene_count = max(by_level) + 1

    sections = [table(maps, '>b'),
                table([item_set(0, len(GROUND))], '>B'),
                table([item_set(1, len(BUILD))], '>B'),
                table(mlgs, '>i')[4:],  # section 3 has no count: mapMLGCount comes from section 4
                struct.pack('>h', len(mlgs)) + table([by_level.get(i, b'') for i in range(scene_count)], '>b')]
    data = table(sections, '>b')
    with open(OUT_FILE, 'wb') as f:
        f.write(data)
    print('%s: %d bytes, %d maps, %d scenes' % (OUT_FILE, len(data), len(maps), len(scenes)))


if __name__ == '__main__':
    main()
