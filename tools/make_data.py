#!/usr/bin/env python3
"""Writes the game's placeholder data into src/main/resources: plain box art (<type>.bsprite),
short generated tones (sound.bin, sound1.bin), the shared tables and texts (data.bin) and the two
stages (stage1.bin, stage2.bin). Run from the repository root: python3 tools/make_data.py"""
import math, os, struct

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'resources')
u16 = lambda v: struct.pack('>H', v)
s16 = lambda v: struct.pack('>h', v)
le16 = lambda v: struct.pack('<H', v & 0xFFFF)


def sprite(w, h, color, sequences=42, frames=4, ticks=2):
    """One box image drawn centred on the actor, every sequence showing it `frames` times."""
    d = bytearray(6) + le16(1) + bytes([w, h])
    d += le16(1) + bytes([0]) + le16(-(w // 2)) + le16(-(h // 2)) + bytes([0])
    d += le16(1) + bytes([1, 0]) + le16(0) + struct.pack('bbBB', -(w // 2), -(h // 2), w, h)
    d += le16(sequences * frames) + bytes([0, ticks, 0, 0, 0, 0, 0]) * (sequences * frames)
    d += le16(sequences)
    for s in range(sequences):
        d += bytes([frames, 0]) + le16(s * frames)
    # Four palette sets of three colours: transparent, fill, outline. Set 1 and 3 are the white
    # hit flash, set 2 a darker look.
    dark = tuple(c // 2 for c in color)
    sets = [(color, (15, 15, 15)), ((15, 15, 15), (15, 15, 15)), (dark, (15, 15, 15)), ((15, 15, 15), (15, 15, 15))]
    d += bytes(2) + bytes([4, 3])
    for fill, edge in sets:
        for c in ((0, 0, 0, 0), (15,) + fill, (15,) + edge):
            d += le16(c[0] << 12 | c[1] << 8 | c[2] << 4 | c[3])
    d += le16(10225)
    px = bytearray()
    def run(n, idx):
        while n > 0:
            k = min(n, 127)
            px.extend([128 + k, idx])
            n -= k
    for y in range(h):
        if y in (0, h - 1):
            run(w, 2)
        else:
            run(1, 2); run(w - 2, 1); run(1, 2)
    return bytes(d + le16(len(px)) + px)


# type: (width, height, colour as 4-bit r, g, b)
ART = {5: (16, 16, (4, 12, 15)), 8: (18, 18, (15, 6, 2)), 9: (4, 8, (15, 15, 6)), 10: (20, 20, (12, 4, 12)),
       11: (24, 20, (15, 10, 2)), 12: (8, 8, (6, 15, 6)), 24: (18, 18, (15, 3, 8)), 25: (2, 2, (0, 0, 0)),
       27: (10, 10, (9, 9, 9)), 28: (12, 12, (15, 15, 2)), 33: (64, 32, (10, 2, 2)), 34: (20, 20, (15, 8, 8))}


def wav(freq, ms):
    n = 8000 * ms // 1000
    data = bytes(int(128 + 60 * math.sin(2 * math.pi * freq * i / 8000) * (1 - i / n)) for i in range(n))
    return b'RIFF' + struct.pack('<I', 36 + n) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8) + b'data' + struct.pack('<I', n) + data


def midi(note, ms):
    """A one-note standard MIDI file (format 0, 480 ticks a beat at 120 bpm: about 1 ms a tick)."""
    def var(v):
        b = [v & 127]
        while v > 127:
            v >>= 7
            b.insert(0, 128 | v & 127)
        return bytes(b)
    track = b'\x00\x90' + bytes([note, 100]) + var(ms) + b'\x80' + bytes([note, 0]) + b'\x00\xff\x2f\x00'
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 480) + b'MTrk' + struct.pack('>I', len(track)) + track


def bank(clips):
    offs, end = b'', 0
    for c in clips:
        end += len(c)
        offs += u16(end)
    return u16(0) + offs + b''.join(clips)


def row(action, dx, dy, mode, a1, a2, speed, burst, delay, keep=0, health=0, a8=0, a9=0):
    return struct.pack('13b', action, dx, dy, mode, a1, a2, speed, burst, delay, keep, health, a8, a9)


def data_bin():
    bullet = [row(0, 0, 8, 1, 0, 0, 3, 1, 40)]
    pats = [bullet] * 87
    # The ship's shot patterns by power level (1-4), fired every 3 ticks.
    pats[1] = [row(1, 0, -10, 0, 0, -12, 0, 1, 3)]
    pats[2] = [row(1, -5, -10, 0, 0, -12, 0, 2, 0), row(1, 5, -10, 0, 0, -12, 0, 2, 3)]
    pats[3] = [row(2, 0, -10, 0, 0, -12, 0, 3, 0), row(1, -7, -8, 0, -1, -12, 0, 3, 0), row(1, 7, -8, 0, 1, -12, 0, 3, 3)]
    pats[4] = [row(2, -4, -10, 0, 0, -12, 0, 4, 0), row(2, 4, -10, 0, 0, -12, 0, 4, 0),
               row(1, -9, -8, 0, -2, -12, 0, 4, 0), row(1, 9, -8, 0, 2, -12, 0, 4, 3)]
    pats[7] = [row(0, 0, 8, 1, 0, 0, 3, 3, 8), row(0, 0, 8, 1, 0, 0, 3, 3, 8), row(0, 0, 8, 1, 0, 0, 3, 3, 60)]
    pats[20] = [row(31, 0, 16, 0, 0, 0, 0, 1, 60)]
    pats[21] = [row(0, 0, 8, 0, -2, 3, 0, 3, 6), row(0, 0, 8, 0, 0, 3, 0, 3, 6), row(0, 0, 8, 0, 2, 3, 0, 3, 60)]
    pats[22] = [row(3, 0, 8, 0, 0, 4, 0, 2, 20)]
    pats[23] = [row(0, 0, 8, 1, 0, 0, 4, 2, 10)]
    pats[36] = [row(3, 0, 0, 0, 0, 4, 0, 1, 10)]
    out = u16(len(pats))
    for p in pats:
        out += bytes([len(p)]) + b''.join(p)
    # Movement sequences: frame records of (frame id, then dx, dy, ticks triples) and the frame
    # steps at which the actor fires.
    seqs = [[(0, [(0, 1, 255)])]] * 78
    evs = [[]] * 78
    seqs[1] = [(0, [(0, 1, 60), (0, 0, 40), (0, 2, 200)])]
    evs[1] = [62, 90]
    seqs[2] = [(0, [(2, 2, 40), (-2, 2, 40), (2, 2, 40), (-2, 2, 40), (0, 3, 200)])]
    evs[2] = [40, 120]
    seqs[3] = [(1, [(0, 3, 30)]), (0, [(1, 0, 60)]), (2, [(0, -3, 120)])]
    evs[3] = [30]
    seqs[61] = [(0, [(0, 1, 255)])]
    seqs[76] = [(0, [(0, -1, 10)])]
    seqs[77] = [(0, [(0, 4, 40)])]
    starts, offsets, sdata = [], [], b''
    for s in seqs:
        starts.append(78 + len(offsets))
        for fid, parts in s:
            offsets.append(len(sdata))
            sdata += struct.pack('b', fid) + b''.join(struct.pack('bbB', *t) for t in parts)
    allst = starts + offsets
    out += u16(78) + u16(len(allst)) + b''.join(s16(v) for v in allst) + u16(len(sdata)) + sdata
    est, ef = [], b''
    for e in evs:
        est.append(len(ef))
        ef += bytes(e)
    out += b''.join(s16(v) for v in est) + u16(len(ef)) + ef
    out += u16(0)  # no cut-scene scripts
    out += bytes([0, 2, 0, 2]) + bytes([0, 4, 0, 4])
    texts = ['TEXT %d' % i for i in range(40)] + ['WARNING  BOSS APPROACHING  ']
    out += u16(len(texts)) + b''.join(u16(len(t)) + t.encode() for t in texts)
    return out


def record(mode, typ, action, flags, x, y, attrs):
    return bytes([mode & 0xFF, typ, action, flags, len(attrs)]) + s16(x) + s16(y) + bytes(4) + b''.join(s16(a) for a in attrs)


# Record flag 0x10: the bomb's blast (and the boss's dying blast) hits this actor while it is
# attacking; the boss hull (type 33) never is, so only its parts (34) carry it.
HIT = 0x10


def enemy(layer, seq, pattern, link=-1, drop=-1, size=0, mirror=0, homing=0):
    return [layer, seq, mirror, pattern, link, 1, drop, 0, 0, size, homing]


def stage(terrain):
    top, bottom = 300, 1900
    nodes = [(120, bottom, [2, 0, 0, 0, 0, 0, 0, 0, 0]), (120, bottom, [2, 0, 0, 0, 0, 0, 0, 0, 1]),
             (120, top + 100, [2, 0, 0, 0, 0, 0, 0, 0, 0]), (0, top + 100, [2, 0, 0, 0, 0, 0, 0, 0, 0])]
    R = [record(-1, 0, 0, 0, 120, bottom, [0]),
         record(-1, 5, 0, 0, 120, bottom + 240, [3]),
         record(0, 12, 0, 0, 120, bottom, [3, 77, 0]),
         record(0, 12, 0, 0, 120, bottom, [3, 77, 0]),
         # The warning banner shows in view (spawn mode 36) as the view nears the boss.
         record(36, 25, 0, 0, 0, top + 160, [6, 0, 0, 60]),
         record(0, 11, 0, HIT, 60, bottom - 250, enemy(2, 1, 7, drop=9)),
         record(0, 11, 0, HIT, 180, bottom - 350, enemy(2, 1, 7, drop=6)),
         record(0, 8, 1, HIT, 40, bottom - 500, enemy(2, 2, 9, link=8, size=3)),
         record(-1, 8, 1, HIT, 40, bottom - 540, enemy(2, 2, 9, link=9, size=3)),
         record(-1, 8, 1, HIT, 40, bottom - 580, enemy(2, 2, 9, link=10, size=3)),
         record(-1, 8, 1, HIT, 40, bottom - 620, enemy(2, 2, 9, size=3)),
         record(0, 10, 0, HIT, 120, bottom - 700, enemy(2, 3, 7)),
         # Type 24 drops its pickup only as the last of a chain: two pairs, 12+21 and 13+22.
         record(0, 24, 0, HIT, 80, bottom - 800, enemy(2, 1, -1, link=21, drop=7)),
         record(0, 24, 0, HIT, 160, bottom - 900, enemy(2, 1, -1, link=22, drop=8)),
         # The gate holds the view until 12 and 13 are gone. It must find one of them in play on
         # its first tick, or it restores deltas it never saved: it comes in with 13.
         record(0, 2, 0, 0, 120, bottom - 900, [12, 13, -1, -1, -1, -1, 1]),
         # The boss locks the view on its first tick: it comes in (spawn mode 56) on the tick after
         # the turn at node 2, so the view's step that its sweep back follows is the leftward one.
         record(56, 33, 1, 0, 200, top + 20, [2, 16, 17, 18, 19]),
         record(-1, 34, 0, HIT, 200, top + 20, [2, 30, 17, 20, 40, 0, 0]),
         record(-1, 34, 15, HIT, 200, top + 20, [2, 15, 18, 21, 60, -24, 8]),
         record(-1, 34, 10, HIT, 200, top + 20, [2, 15, 19, 22, 60, 24, 8]),
         record(-1, 34, 5, HIT, 200, top + 20, [2, 15, -1, 23, 60, 0, 16]),
         record(0, 3, 0, 0, 120, top + 60, [0, 15, -1]),
         record(-1, 24, 0, HIT, 50, bottom - 800, enemy(2, 1, -1, drop=7)),
         record(-1, 24, 0, HIT, 190, bottom - 900, enemy(2, 1, -1, drop=8))]
    out = u16(len(R)) + u16(sum(map(len, R))) + b''.join(R)
    out += u16(len(nodes)) + b''.join(s16(x) + s16(y) + struct.pack('9b', *f) for x, y, f in nodes)
    w, h = 15, (bottom + 400) // 16
    cells = bytearray(w * h)
    if terrain:
        for cy in range(h):
            edge = 1 + (cy // 12) % 2
            for cx in list(range(edge)) + list(range(w - edge, w)):
                cells[cy * w + cx] = 1
    return out + u16(w) + u16(h) + bytes(cells)


if __name__ == '__main__':
    os.makedirs(OUT, exist_ok=True)
    def put(name, data):
        with open(os.path.join(OUT, name), 'wb') as f:
            f.write(data)
    for t, (w, h, c) in ART.items():
        put('%d.bsprite' % t, sprite(w, h, c))
    # Ids 3, 4 and 5 are the music players that SoundManager keeps (soundFormats 2: MIDI).
    clips = [midi(48 + 4 * i, 250) if i in (3, 4, 5) else wav(200 + 60 * i, 120) for i in range(16)]
    put('sound.bin', bank(clips[:14]))
    put('sound1.bin', bank(clips[14:]))
    put('data.bin', data_bin())
    put('stage1.bin', stage(False))
    put('stage2.bin', stage(True))
