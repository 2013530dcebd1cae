# Makes the player tests' media (python3 make_media.py stubs/data/player): a 0.5 s 8 kHz WAV tone and a
# 1 s 16x16 H.264 MP4 (valid SPS/PPS, 10 frames of filler data: extractable, not decodable).
import struct, wave, math, sys, os
out = sys.argv[1]
os.makedirs(out, exist_ok=True)
w = wave.open(os.path.join(out, 'tone.wav'), 'wb')
w.setnchannels(1); w.setsampwidth(1); w.setframerate(8000)
w.writeframes(bytes(int(128 + 60 * math.sin(2 * math.pi * 440 * i / 8000)) for i in range(4000)))
w.close()

def box(t, *parts): 
    body = b''.join(parts); return struct.pack('>I', 8 + len(body)) + t + body
def full(t, v, f, *parts): return box(t, struct.pack('>I', (v << 24) | f), *parts)
class Bits:
    def __init__(s): s.b = []
    def u(s, n, v): s.b += [(v >> (n - 1 - i)) & 1 for i in range(n)]
    def ue(s, v):
        v += 1; n = v.bit_length(); s.u(n - 1, 0); s.u(n, v)
    def se(s, v): s.ue(2 * v - 1 if v > 0 else -2 * v)
    def rbsp(s):
        s.u(1, 1)
        while len(s.b) % 8: s.b.append(0)
        return bytes(int(''.join(map(str, s.b[i:i + 8])), 2) for i in range(0, len(s.b), 8))
b = Bits(); b.u(8, 66); b.u(8, 0xC0); b.u(8, 10); b.ue(0); b.ue(0); b.ue(2); b.ue(1); b.u(1, 0)
b.ue(0); b.ue(0); b.u(1, 1); b.u(1, 1); b.u(1, 0); b.u(1, 0)
sps = b'\x67' + b.rbsp()
b = Bits(); b.ue(0); b.ue(0); b.u(1, 0); b.u(1, 0); b.ue(0); b.ue(0); b.ue(0); b.u(1, 0); b.u(2, 0)
b.se(0); b.se(0); b.se(0); b.u(1, 1); b.u(1, 0); b.u(1, 0)
pps = b'\x68' + b.rbsp()
N = 10
samples = [struct.pack('>I', 5) + b'\x65\x88\x84\x00\x10' for _ in range(N)]
matrix = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
avcc = box(b'avcC', bytes([1, 66, 0xC0, 10, 0xFF, 0xE1]), struct.pack('>H', len(sps)), sps, b'\x01', struct.pack('>H', len(pps)), pps)
avc1 = box(b'avc1', b'\0' * 6, struct.pack('>H', 1), b'\0' * 16, struct.pack('>HHIIIH', 16, 16, 0x480000, 0x480000, 0, 1),
           b'\0' * 32, struct.pack('>Hh', 24, -1), avcc)
ftyp = box(b'ftyp', b'isom', struct.pack('>I', 512), b'isomiso2avc1mp41')
def moov(off):
    stbl = box(b'stbl', full(b'stsd', 0, 0, struct.pack('>I', 1), avc1),
               full(b'stts', 0, 0, struct.pack('>III', 1, N, 100)),
               full(b'stsc', 0, 0, struct.pack('>IIII', 1, 1, N, 1)),
               full(b'stsz', 0, 0, struct.pack('>II', 0, N), b''.join(struct.pack('>I', len(s)) for s in samples)),
               full(b'stco', 0, 0, struct.pack('>II', 1, off)))
    minf = box(b'minf', full(b'vmhd', 0, 1, b'\0' * 8), box(b'dinf', full(b'dref', 0, 0, struct.pack('>I', 1), full(b'url ', 0, 1))), stbl)
    mdia = box(b'mdia', full(b'mdhd', 0, 0, struct.pack('>IIIIHH', 0, 0, 1000, 1000, 0x55c4, 0)),
               full(b'hdlr', 0, 0, struct.pack('>I', 0), b'vide', b'\0' * 12, b'video\0'), minf)
    tkhd = full(b'tkhd', 0, 3, struct.pack('>IIIII', 0, 0, 1, 0, 1000), b'\0' * 8, struct.pack('>hhHH', 0, 0, 0, 0), matrix, struct.pack('>II', 16 << 16, 16 << 16))
    mvhd = full(b'mvhd', 0, 0, struct.pack('>IIIIIH', 0, 0, 1000, 1000, 0x10000, 0x100), b'\0' * 10, matrix, b'\0' * 24, struct.pack('>I', 2))
    return box(b'moov', mvhd, box(b'trak', tkhd, mdia))
off = len(ftyp) + len(moov(0)) + 8
with open(os.path.join(out, 'clip.mp4'), 'wb') as f:
    f.write(ftyp + moov(off) + box(b'mdat', *samples))
