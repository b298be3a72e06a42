/*
 * Builds packs in memory and feeds them to Pack.loadPack. The tests check name lookup, plain and
 * LZSS-packed entries, streams that return short reads, truncated packs and UTF-8 text. packBytes
 * writes the layout the loader reads. pack wraps it in a Pack whose own path loads nothing, so the
 * entries come only from the stream.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The pack format that every resource pack is read through, and its text decoding (Pack reads
 * through Game, whose fonts need the emulator running). */
public class PackTest extends GameHarness {
	/**
	 * Arguments alternate name and byte array. The output is three big-endian ints (total length
	 * counting these 12 bytes, info size, entry count), then one info record per entry (4-byte
	 * length, UTF-8 name, byte 13), then the bodies in order. For a.s with 1 byte, the info is 4 +
	 * 3 + 1 = 8 bytes and the header reads 21, 8, 1.
	 */
	static byte[] packBytes(Object... namesAndData) throws Exception {
		ByteArrayOutputStream info = new ByteArrayOutputStream(), data = new ByteArrayOutputStream();
		for (int i = 0; i < namesAndData.length; i += 2) {
			byte[] body = (byte[]) namesAndData[i + 1];
			new DataOutputStream(info).writeInt(body.length);
			info.write(((String) namesAndData[i]).getBytes("UTF-8"));
			info.write(13);
			data.write(body);
		}
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(all);
		out.writeInt(12 + info.size() + data.size());
		out.writeInt(info.size());
		out.writeInt(namesAndData.length / 2);
		info.writeTo(out);
		data.writeTo(out);
		return all.toByteArray();
	}

	static Pack pack(Object... namesAndData) throws Exception {
		Pack p = new Pack("/no such pack");
		assertFalse(p.isHave);
		p.loadPack(new ByteArrayInputStream(packBytes(namesAndData)));
		return p;
	}

	@Test
	public void lookupIgnoresTheLeadingSlashAndMissesUnknownNames() throws Exception {
		Pack p = pack("a.s", new byte[] { 1 }, "b.bin", new byte[] { 2, 3 });
		assertTrue(p.isHave);
		assertEquals(0, p.getIndex("/a.s"));
		assertEquals(1, p.getIndex("/b.bin"));
		// A prefix of a stored name does not match.
		assertEquals(-1, p.getIndex("/b.bi"));
		assertEquals(-1, p.getIndex("/c.s"));
		assertNull(p.loadString("/c.s"));
		assertNull(p.getInputStream("/c.s"));
	}

	@Test
	public void plainDataComesBackAsStoredAndPackedDataIsDecoded() throws Exception {
		// These bytes share the first three bytes of the packed magic but differ in the fourth, so
		// they must come back unchanged.
		byte[] plain = { 10, 11, 12, 0x2e, 'x' };
		// LZSS: flag bits 1,1,1,0 (three literals, then a reference to ring position 0xFEE
		// copying 3 + 3 bytes), after the packed-data magic
		byte[] packed = { 10, 11, 12, 0x21, 0x07, 'a', 'b', 'c', (byte) 0xEE, (byte) 0xF3 };
		Pack p = pack("plain", plain, "packed", packed);
		assertArrayEquals(plain, p.getBytes("/plain"));
		// a, b and c fill ring positions 0xFEE to 0xFF0. Copying 6 bytes from 0xFEE reads bytes as
		// they are written, so abc repeats twice: abcabcabc.
		assertArrayEquals("abcabcabc".getBytes(), p.getBytes("/packed"));
	}

	@Test
	public void aStreamThatHandsOverAFewBytesAtATimeIsReadWholeAndAShortPackIsRefused() throws Exception {
		byte[] body = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		byte[] all = packBytes("a.bin", body);
		Pack p = new Pack("/no such pack");
		// Every read is capped at 3 bytes, so loadPack must keep reading until each part is full.
		p.loadPack(new ByteArrayInputStream(all) {
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 3));
			}
		});
		assertTrue(p.isHave);
		assertArrayEquals(body, p.getBytes("/a.bin"));
		Pack cut = new Pack("/no such pack");
		// Two bytes short of the total in the header, so isHave stays false.
		cut.loadPack(new ByteArrayInputStream(all, 0, all.length - 2));
		assertFalse(cut.isHave);
	}

	@Test
	public void textDecodesUtf8AndDropsTheLeadingMark() throws Exception {
		// The mark U+FEFF is three UTF-8 bytes and is dropped. é and 中 exercise 2- and 3-byte
		// sequences, and \r\n passes through.
		byte[] text = "\ufeffAé中\r\n".getBytes("UTF-8");
		assertEquals("Aé中\r\n", Pack.toUTF(text, 0, text.length));
		Pack p = pack("t.s", text);
		assertEquals("Aé中\r\n", p.loadString("/t.s"));
	}
}
