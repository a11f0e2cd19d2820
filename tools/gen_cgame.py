#!/usr/bin/env python3
"""Writes the start-up resources the game's MIDlet reads: /bin/l1.bin (purchase texts, made up
for this project), /bin/music.bin and the back-music and pick-up sounds (plain placeholder tones).
Run from the repository root: python3 tools/gen_cgame.py"""
import math
import os
import struct

OUT = 'src/main/resources/bin'


def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def utfs(lst):
    return struct.pack('>i', len(lst)) + b''.join(utf(s) for s in lst)


def ints(lst):
    return struct.pack('>i', len(lst)) + b''.join(struct.pack('>i', v) for v in lst)


def l1():
    # Placeholders S, N, P become the fee, the message count and the unit price; the texts hold
    # no other capital S, N or P.
    texts = ['Activate the full game for S yuan (N message(s) of P yuan).',
             'Revive here with full health and mana for S yuan.',
             'Buy 2000 gold for S yuan.',
             'Buy 15 skill points for S yuan.',
             'Collect goods automatically for S yuan.',
             'Gain 10 levels at once for S yuan.']
    done = ['The game is activated.', 'You are revived.', '2000 gold added.',
            '15 skill points added.', 'Goods are picked up automatically.', 'You gained 10 levels.']
    rec = ['#', '#', '#', '#', 'https://example.com/more', '#', '#', '#', '#', '#',
           'https://example.com/game1', 'City Run: a side-scrolling race through the city.',
           'https://example.com/game2', 'Dark Tower: climb the tower floor by floor.']
    d = utf('140') + utf('29') + utf('0')
    d += utfs([]) + utfs([])                      # SMS numbers and their keys: none
    d += utfs(['GM'])                             # channel prefix
    d += utfs(['A%d' % i for i in range(6)])      # SMS bodies
    d += ints([2])                                # unit price
    d += ints([4, 2, 2, 2, 4, 2])                 # fee per purchase
    d += ints(list(range(6)))                     # fee-code index
    d += struct.pack('>i', 6) + bytes([1] * 6)    # purchases enabled
    d += struct.pack('>i', 0)                     # result table: none
    d += utfs([' Customer service: 000-0000.'])
    d += utfs([])
    d += utfs(texts) + utfs(done) + utfs(rec)
    d += struct.pack('>ii', 0, 0)                 # CHANNEL_FLAG, unused
    return d


def wav(length, freq, rate=8000):
    """An 8-bit mono WAV of exactly `length` bytes: a short fading tone, then silence."""
    n = length - 44
    data = bytearray(n)
    for i in range(n):
        t = i / rate
        amp = 40 * max(0.0, 1 - t * 8)
        data[i] = int(128 + amp * math.sin(2 * math.pi * freq * t)) & 0xff
    hdr = b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8)
    return hdr + b'data' + struct.pack('<I', n) + bytes(data)


def midi(notes, tempo=500000):
    """A one-track MIDI file playing `notes` (one beat each)."""
    ev = b'\x00\xff\x51\x03' + tempo.to_bytes(3, 'big') + b'\x00\xc0\x00'
    for n in notes:
        ev += b'\x00\x90' + bytes([n, 80]) + b'\x83\x60\x80' + bytes([n, 0])
    ev += b'\x00\xff\x2f\x00'
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 480) + b'MTrk' + struct.pack('>I', len(ev)) + ev


def main():
    os.makedirs(OUT, exist_ok=True)
    files = {'l1.bin': l1()}
    # SoundManager.offset: ten effects back to back.
    offs = [0, 14120, 20290, 29432, 31144, 32856, 35683, 41483, 71063, 84869, 93551]
    files['music.bin'] = b''.join(wav(offs[i + 1] - offs[i], 300 + 60 * i) for i in range(10))
    files['back.mid'] = midi([60, 64, 67, 72, 67, 64])
    files['story.mid'] = midi([57, 60, 64, 60], 700000)
    files['scene.mid'] = midi([62, 66, 69, 66])
    files['background.mid'] = midi([55, 59, 62, 59])
    files['boss.mid'] = midi([48, 51, 48, 54], 350000)
    files['pickMoney.wav'] = wav(1644, 1200)
    for name, data in files.items():
        with open(os.path.join(OUT, name), 'wb') as f:
            f.write(data)


if __name__ == '__main__':
    main()
