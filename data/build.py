#!/usr/bin/env python3
"""Writes the game's resources into src/main/resources: blank flat-coloured placeholder PNGs of
the sizes the code needs, /bg.mid, and the packs (/ma.pak, /m.pak, /co.pak, /1.pak, /3.pak) from
the readable sources beside this script (sprites.txt, the scripts and the text maps).
Run it after changing a source: python3 data/build.py"""
import os, struct, zlib, hashlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'src', 'main', 'resources')
TILE = 16                       # map cells and tiles are 16 px
FRAME_W, FRAME_H = 24, 32       # every sprite frame


def png(name, w, h):
    """A blank PNG of one flat colour, picked from the name so that each image differs."""
    rgb = hashlib.md5(name.encode()).digest()[:3]
    raw = b''.join(b'\0' + rgb * w for _ in range(h))
    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def pack(files):
    """Pack format read by Pack: header (total, info size, count), info block, data."""
    info, data = b'', b''
    for name, body in files:
        # getPackInfo splits entries on byte 13, so no size may hold that byte: pad past it
        while 13 in struct.pack('>I', len(body)):
            body += b'\n' if name.endswith(('.s', '.sps')) else b'\0'
        assert len(body) < 32768, name
        info += struct.pack('>I', len(body)) + name.encode() + b'\r'
        data += body
    return struct.pack('>III', 12 + len(info) + len(data), len(info), len(files)) + info + data


def text(path):
    """A script or table as the game reads it: UTF-8 with a BOM (toUTF drops the first char)."""
    with open(os.path.join(HERE, path), encoding='utf-8') as f:
        lines = [l.rstrip('\n') for l in f if not l.startswith('#')]
    return '\ufeff'.encode() + '\r\n'.join(lines).encode() + b'\r\n'


def sprites():
    rows = [l.split() for l in open(os.path.join(HERE, 'sprites.txt'), encoding='utf-8')
            if l.strip() and not l.startswith('#')]
    spr = struct.pack('>H', len(rows))
    sps = ''
    for r in rows:
        spr += struct.pack('>14H', 0, *map(int, r[3:]))
        sps += r[1] + '|' + r[2] + '|'
    return rows, spr, '\ufeff'.encode() + sps.encode()


def tmap(path, tiles):
    """Text map: '.' floor, '#' wall, a digit n floor marked with enemy resID n;
    'script col row file' lines name the script cells."""
    rows, scripts = [], []
    for l in open(os.path.join(HERE, path), encoding='utf-8'):
        l = l.rstrip('\n')
        if l.startswith('script '):
            _, c, r, f = l.split()
            scripts.append((int(c), int(r), f))
        elif l and not l.startswith('//'):
            rows.append(l)
    w, h = len(rows[0]), len(rows)
    out = bytes([w, h, TILE, TILE])
    for row in rows:
        for c in row:
            if c == '#':
                out += struct.pack('bb', -2, 0)
            elif c.isdigit():
                out += struct.pack('bb', 1, tiles + 1 + int(c))
            else:
                out += struct.pack('bb', 1, 0)
    out += bytes([len(scripts)])
    for c, r, f in scripts:
        out += struct.pack('>HB', r * w + c, len(f)) + f.encode()
    return out


def write(name, body):
    with open(os.path.join(OUT, name), 'wb') as f:
        f.write(body)


def main():
    os.makedirs(OUT, exist_ok=True)
    # images at the jar root: name, width, height
    root = [('logo', 120, 60), ('attack', 120, 12), ('bgj', 16, 16), ('dead', 64, 16),
            ('icon', 24, 24), ('icon1', 24, 24), ('babyBack', 40, 6), ('babyHp', 40, 6),
            ('babyTime', 40, 6), ('load', 120, 32), ('number', 84, 10), ('roleState', 100, 60),
            ('equipImg', 96, 96), ('roleEquip', 60, 80), ('box', 28, 28), ('boxIndex', 10, 10),
            ('select', 40, 16), ('use', 30, 64), ('p', 8, 8), ('p0', 16, 16), ('p1', 16, 16),
            ('p2', 32, 16), ('dao', 16, 16), ('gameMenu', 176, 40), ('money', 12, 12),
            ('arm', 96, 48), ('hit0', 20, 20), ('hit1', 116, 19)]
    root += [('list%d' % i, 8, 8) for i in range(8)] + [('diaRect%d' % i, 8, 8) for i in range(8)]
    root += [('hitNum%d' % i, 6, 10) for i in range(5)]
    root += [(n, 8, 8) for n in ('bx0', 'bx1', 'bx2', 'px0', 'px1', 'px2')]
    root += [(n, 60, 20) for n in ('mg0', 'mg1', 'mg2', 'mg3', 'mg4', 'mg5', 'mg6', 'mg70', 'mg71',
                                   'dragon0', 'doc0', 'doc1')]
    root += [(n, 40, 40) for n in ('rFace', 'girlFace', 'doctorFace', 'soliderFace',
                                   'dragonKingFace', 'peoKingFace', 'baMuFace')]
    rows, spr, sps = sprites()
    scene = {}
    for r in rows:
        res, base, max_dir, dir_frame = int(r[0]), r[2], int(r[7]), int(r[8])
        if res <= 10:
            root += [(base, FRAME_W * dir_frame, FRAME_H * max_dir), (base + 'f', FRAME_W * 2, FRAME_H * max_dir)]
            if res == 0:
                root += [(base + 'Dao%d' % i, 16, 16) for i in range(4)]
        else:
            scene[base] = png(base, FRAME_W * dir_frame, FRAME_H * max_dir)
    for name, w, h in root:
        write(name + '.png', png(name, w, h))
    # the smallest valid MIDI file: one track holding only its end
    write('bg.mid', b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', 4) + b'\x00\xff\x2f\x00')

    write('ma.pak', pack([('m%d.png' % i, png('m%d' % i, *s)) for i, s in enumerate(
        [(176, 220), (176, 220), (120, 80), (120, 80), (176, 20), (176, 20),
         (100, 20), (100, 20), (100, 20), (44, 20), (44, 20)])]
        + [('menu0.png', png('menu0', 20, 16)), ('menu1.png', png('menu1', 20, 16))]))
    write('m.pak', pack([('hp0.png', png('hp0', 80, 32)), ('hp1.png', png('hp1', 60, 30)),
                         ('map.png', png('map', 30, 30)), ('skill0.png', png('skill0', 16, 128)),
                         ('skill1.png', png('skill1', 16, 16)), ('spr.spr', spr), ('spr.sps', sps)]))
    write('co.pak', pack([('var.s', text('co/var.s')), ('start.s', text('co/start.s'))]))
    tiles = (64 // TILE) * (32 // TILE)
    for n in ('1', '3'):
        files = [(f, text(n + '/' + f)) for f in sorted(os.listdir(os.path.join(HERE, n))) if f.endswith('.s')]
        files += [(n + '.map', tmap(n + '/' + n + '.map.txt', tiles)), ('t%s.png' % n, png('t' + n, 64, 32))]
        files += [(b + '.png', body) for b, body in sorted(scene.items())]
        write(n + '.pak', pack(files))


if __name__ == '__main__':
    main()
