/*
 * Writes per-sample auxiliary data to a ResultSink and tracks which sample and run the caller has
 * reached. When active, getMatch picks the sample's MatchInfo, and encodeBlock writes a one-byte
 * header, that entry's data and, when needed, a subsample block. advance moves sampleIndex through
 * state.runLengths. reset returns to the inactive start, where getContext reads flags from the
 * model instead of the state.
 */
package unnamed;

public final class BlockCoder {
	public Coder coder;
	public final TrackFormat format;
	public Model model;
	public final ResultSink output;
	/**
	 * Holds either the copied subsample block whose first entry is adjusted, or the 8-byte
	 * synthetic entry.
	 */
	public final ByteReader scratchBuffer = new ByteReader();
	public final State state = new State();
	/**
	 * Wraps match.data when the match has no per-sample size.
	 */
	public final ByteReader tempBuffer = new ByteReader();
	/**
	 * One byte holding the written data size plus a flag bit.
	 */
	public final ByteReader headerBuffer = new ByteReader(1);
	public boolean active = false;
	public int levelSize = 0;
	/**
	 * runIndex and runLength locate the current sample inside state.runLengths, and reset sets
	 * both back to zero.
	 */
	public int runIndex = 0;
	public int runLength = 0;
	public int sampleIndex = 0;

	public BlockCoder(ResultSink resultSink, Model model, Coder coder, TrackFormat format) {
		this.output = resultSink;
		this.model = model;
		this.coder = coder;
		this.format = format;
		this.model = model;
		this.coder = coder;
		resultSink.setFormat(format);
		// reset runs last, so a new coder starts inactive with every counter at zero.
		reset();
	}

	public final int getContext() {
		// When active, only the sync flag is reported, as 1 or 0. Bit 0x40000000 is added whenever
		// getMatch returns an entry.
		int flags = !this.active ? this.model.sampleFlags[this.sampleIndex] : this.state.syncFlags[this.sampleIndex] ? 1 : 0;
		return getMatch() != null ? flags | 0x40000000 : flags;
	}

	public final MatchInfo getMatch() {
		if (this.active) {
			State state = this.state;
			Coder stateCoder = state.coder;
			String tag = Bundles.TAG;
			int index = stateCoder.index;
			MatchInfo matchInfo = state.match;
			// A match set on the state wins over the model's table entry at the coder's index. A
			// disabled entry counts as no match.
			if (matchInfo == null) {
				matchInfo = this.model.info.matches[index];
			}
			if (matchInfo != null && matchInfo.enabled) {
				return matchInfo;
			}
		}
		return null;
	}

	public final boolean advance() {
		this.sampleIndex++;
		if (this.active) {
			// Example: with runLengths[runIndex] == 3, three calls return true, true, false, and
			// the third call moves on to the next run.
			int length = this.runLength + 1;
			this.runLength = length;
			int runEnd = this.state.runLengths[this.runIndex];
			if (length != runEnd) {
				return true;
			}
			this.runLength = 0;
			this.runIndex++;
		}
		return false;
	}

	public final int encodeBlock(int i, int i2) {
		ByteReader payload;
		MatchInfo match = getMatch();
		int size = 0;
		if (match == null) {
			return 0;
		}
		int matchSize = match.size;
		State state = this.state;
		if (matchSize != 0) {
			payload = state.auxData;
			size = matchSize;
		} else {
			byte[] data = match.data;
			String tag = Bundles.TAG;
			int length = data.length;
			ByteReader byteReader = this.tempBuffer;
			byteReader.reset(length, data);
			size = data.length;
			payload = byteReader;
		}
		// z means this sample has its own subsample block. z2 means a subsample block of some kind
		// follows, which a nonzero i2 also forces.
		boolean z = state.hasSubsamples && state.subsampleFlags[this.sampleIndex];
		boolean z2 = z || i2 != 0;
		ByteReader header = this.headerBuffer;
		// The top bit flags the trailing block and the other bits carry size. The position is
		// rewound so the sink reads from byte 0.
		header.data[0] = (byte) (size | (z2 ? Byte.MIN_VALUE : (byte) 0));
		header.setPosition(0);
		ResultSink resultSink = this.output;
		resultSink.write(header, 1, 1);
		resultSink.write(payload, size, 1);
		if (!z2) {
			return size + 1;
		}
		ByteReader scratch = this.scratchBuffer;
		if (!z) {
			// One synthetic entry: count 1, then i2 as a big-endian short,
			// then i as a big-endian int. That is 8 bytes, hence size + 9.
			scratch.reset(8);
			scratch.data[0] = 0;
			scratch.data[1] = 1;
			scratch.data[2] = (byte) ((i2 >> 8) & 0xff);
			scratch.data[3] = (byte) (i2 & 0xff);
			scratch.data[4] = (byte) ((i >> 24) & 0xff);
			scratch.data[5] = (byte) ((i >> 16) & 0xff);
			scratch.data[6] = (byte) ((i >> 8) & 0xff);
			scratch.data[7] = (byte) (i & 0xff);
			resultSink.write(scratch, 8, 1);
			return size + 9;
		}
		ByteReader auxData = state.auxData;
		int subsampleCount = auxData.readUnsignedShort();
		// Reading the count and stepping back leaves auxData at the start of the full block.
		// Example: a count of 2 gives 2 + 2*6 = 14 bytes.
		auxData.skipBytes(-2);
		int subsampleSize = (subsampleCount * 6) + 2;
		if (i2 != 0) {
			scratch.reset(subsampleSize);
			auxData.readBytes(0, subsampleSize, scratch.data);
			// i2 is added to the copy's 16-bit field at bytes 2-3, wrapping modulo 65536. The
			// bytes of auxData are not modified.
			int adjusted = (((255 & scratch.data[3]) | ((255 & scratch.data[2]) << 8)) + i2) & 65535;
			scratch.data[2] = (byte) ((adjusted >> 8) & 0xff);
			scratch.data[3] = (byte) (adjusted & 0xff);
		} else {
			scratch = auxData;
		}
		resultSink.write(scratch, subsampleSize, 1);
		// The returned count covers the header byte, the data and the subsample block.
		return size + 1 + subsampleSize;
	}

	public final void reset() {
		State state = this.state;
		state.count = 0;
		state.position = 0L;
		state.pending = false;
		state.hasSubsamples = false;
		state.loaded = false;
		state.match = null;
		this.sampleIndex = 0;
		this.runIndex = 0;
		this.runLength = 0;
		this.levelSize = 0;
		this.active = false;
	}
}
