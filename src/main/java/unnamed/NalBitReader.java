/*
 * Reads a NAL unit byte range bit by bit, high bit first, stepping over emulation prevention bytes
 * (a 0x03 after two 0x00 bytes). The shared state is a cursor of bytePos and bitPos, bounded by
 * the exclusive index end. Each method that moves the cursor ends with assertValid, which throws
 * IllegalStateException once the cursor passes end. Exp-Golomb decoding builds on readBit and
 * readBits, while hasMoreBits and moreRbspData only look ahead.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class NalBitReader {

    public byte[] data;

    /**
     * data end position
     * 即，数据的有效终点位置
     */
    public int end;
    public int bytePos;
    /**
     * Offset inside data[bytePos], where 0 is the high bit (mask 0x80 >> bitPos); readBits lets it
     * reach 8 briefly before it is brought back to 0.
     */
    public int bitPos;

    public NalBitReader(byte[] data, int start, int end) {
        reset(data, start, end);
    }

    public final void assertValid() {
        Preconditions.checkState(bytePos >= 0 && (bytePos < end || (bytePos == end && bitPos == 0)));
    }

    /**
     * 是否还有count个比特
     *
     * @param count 是否包含count个比特
     * @return true/false
     */
    public boolean hasMoreBits(final int count) {
        // Works out where the cursor would land: bytePos 4, bitPos 6 and count 11 give byte 5 bit
        // 9, which carries to byte 6 bit 1.
        int hypoBytePos = bytePos + count / 8;
        int hypoBitPos = bitPos + count - (count / 8 * 8);

        if (hypoBitPos > 7) {
            hypoBytePos++;
            hypoBitPos -= 8;
        }

        // An emulation byte met on the way holds no payload bits, so it pushes the landing byte
        // one further.
        for (int pos = bytePos + 1; pos <= hypoBytePos && hypoBytePos < end; pos++) {
            if (isEmulationPreventionByte(pos)) {
                hypoBytePos++;
                pos += 2;
            }
        }
        return hypoBytePos < end || (hypoBytePos == end && hypoBitPos == 0);
    }

    /**
     * 识别是否还有rbspData
     *
     * @return true/false
     */
    public boolean moreRbspData() {
        // Counts zero bits up to the next one bit, then restores the saved cursor, so the call
        // only peeks.
        int originPos = bytePos;
        int originBitPos = bitPos;
        int ebspConunter = 0;
        while (bytePos < end && !readBit()) {
            ebspConunter++;
        }
        int moreDataFlag = bytePos != end ? 1 : 0;
        bytePos = originPos;
        bitPos = originBitPos;
        // There must also be room for a whole Exp-Golomb code from the saved cursor, 2n+1 bits for
        // n zeros; for 0001 that is 7 bits.
        return moreDataFlag != 0 && hasMoreBits(ebspConunter * 2 + 1);
    }

    /**
     * 读取一个比特
     *
     * @return 该比特是否为1
     */
    public boolean readBit() {
        // 读取下一比特
        boolean returnValue = (data[bytePos] & (0x80 >> bitPos)) != 0x00;
        // 单独读取比特所以bitPos+1
        advanceBit();
        return returnValue;
    }

    /**
     * 从bytePos的第bitPos开始读取，totalCount个比特，返回int
     * 通过位运算符构造出int返回值
     *
     * @param totalCount 从指针开始读取比特数
     * @return int
     */
    public int readBits(final int totalCount) {
        /*
         * inner:用于从字节中读取剩余的完整的比特(一个字节为单位)
         * result:本次读取到的结果
         */
        int inner, result;

        // 每次读取 totalCount个比特
        // 设定bitPos指向下一个将读取的比特，在readBits函数起始(读取前)
        for (bitPos += totalCount, result = 0; (bitPos) > 8; result |= inner << bitPos) {
            // bitPos now counts the bits owed from the current byte on; while more than 8 remain,
            // the whole byte is taken and shifted left by what is left. Reading 10 bits from bit
            // 4: 14 becomes 6, so byte b is shifted by 6 and the next byte's top 6 bits fill the
            // bottom, then the mask drops b's 4 bits that were already read.
            bitPos -= 8;
            inner = data[bytePos] & 0xff;
            bytePos += isEmulationPreventionByte(bytePos + 1) ? 2 : 1;
        }

        /*
         * 读取当前字节中剩余的高位比特，右移对齐到结果的最低位
         */
        inner = ((data[bytePos] & 0xff) >> (8 - bitPos));

        result |= inner;
        // 用 -1 无符号右移得到低totalCount位的掩码，
        // 使无用高位清零
        result = (-1 >>> (32 - totalCount)) & result;

        /*
         * 当bitPos = 8时，完成了一字节的读取，需要更新bytePos
         * 如果当前字节已经完成读取，且下一个字节为防竞争字节0x03时，
         * 则 bytePos+=2 跳过去，再读下一个数据
         */
        if (bitPos == 8) {
            bitPos = 0;
            bytePos += isEmulationPreventionByte(bytePos + 1) ? 2 : 1;
        }

        assertValid();
        return result;
    }

    /**
     * Counts zeros up to and including the first one bit, then reads that many more bits: 00101
     * has two zeros and info bits 01, so 3 + 1 = 4; a lone 1 gives 0.
     */
    public final int readUnsignedExpGolomb() {
        int leadingZeros = 0;
        while (!readBit()) {
            leadingZeros++;
        }
        return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
    }

    public int readSignedExpGolomb() {
        int unsignedBits = readUnsignedExpGolomb();
        // Odd codes map to positive values and even codes to negative ones: 0 to 0, 1 to 1, 2 to
        // -1, 3 to 2, 4 to -2.
        unsignedBits = (unsignedBits % 2 == 0 ? -1 : 1) * ((unsignedBits + 1) / 2);
        return unsignedBits;
    }

    public int readUe() {
        return readUnsignedExpGolomb();
    }

    /**
     * bytePos:指向数据的当前字节位置
     * bitPos:指向 bytePos字节中,下一个待读取的比特位置
     */
    public void reset(byte[] nalData, int start, int end) {
        this.data = nalData;
        this.bytePos = start;
        this.end = end;
        this.bitPos = 0;
        assertValid();
    }

    /*
     * 判断bytePos处是否为防竞争字节：0x00 0x00 0x03 中的 0x03
     * 因为NAL单元字节序列上可能出现 0x00 0x00 作为同步起始标记
     * 所以读取时需要跳过该字节
     */
    public final boolean isEmulationPreventionByte(final int bytePos) {
        // A position of at least 2 keeps both look-back reads inside the array.
        return 2 <= bytePos && bytePos < end && this.data[bytePos] == 0x03 &&
                this.data[bytePos - 2] == 0x00 && this.data[bytePos - 1] == 0x00;
    }

    public void advanceBit() {
        bitPos++;
        if (bitPos == 8) {
            bitPos = 0;
            bytePos += isEmulationPreventionByte(bytePos + 1) ? 2 : 1;
        }
        assertValid();
    }

    /**
     * 前进任意个bit
     *
     * @param totalCount 跳过的比特数
     */
    public void skipBits(final int totalCount) {
        int oldBytePos = bytePos;
        bytePos += totalCount / 8;
        bitPos += totalCount - (totalCount / 8 * 8);

        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }

        for (int pos = oldBytePos + 1; pos <= bytePos; pos++) {
            if (isEmulationPreventionByte(pos)) {
                bytePos++;
                pos += 2;
            }
        }

        assertValid();
    }

}
