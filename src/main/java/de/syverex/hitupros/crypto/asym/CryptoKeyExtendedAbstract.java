/*
 * Splits data into blocks and runs each block through BigInteger.modPow with the subclass's
 * exponent and modulus; the subclass also supplies the block size. encrypt pads the input with
 * CryptoHelpers.padData, transforms each block and writes it behind a length-and-sign header.
 * decrypt reads those headers back, reverses the exponentiation, restores the sign and the leading
 * fill bytes, then unpads. Both return null for null input and an empty array for empty input.
 */
package de.syverex.hitupros.crypto.asym;

import de.syverex.hitupros.crypto.CryptoHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public abstract class CryptoKeyExtendedAbstract implements CryptoKeyExtendedInterface {


    /** The key should be encoded as raw bytes. */
    public static final int ENCODE_RAW = 0;


    @Override
    public abstract byte[] getEncodedKey(int format);

    @Override
    public abstract byte[] encrypt(byte[] data);

    @Override
    public abstract byte[] decrypt(byte[] data);

    @Override
    public abstract int getEncryptBlocksize();




    public static final BigInteger ZERO = BigInteger.valueOf(0);

    public byte[] encrypt(byte[] data, BigInteger exponent, BigInteger mod) {
        if(data == null) return null;
        if(data.length == 0) return new byte[0];
        int blocksize = getEncryptBlocksize();
        byte[] padded = CryptoHelpers.padData(data, blocksize);
        byte[] block = new byte[blocksize];
        byte[] encrypted;
        int pos = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.reset();
        boolean sign;
        while(pos < padded.length) {
            // The final block may be shorter than blocksize, so the buffer is reallocated to
            // exactly the remaining bytes.
            if(pos + blocksize > padded.length) {
                blocksize = padded.length - pos;
                block = new byte[blocksize];
            }
            System.arraycopy(padded, pos, block, 0, blocksize);
            // BigInteger reads the block as two's complement, so a leading byte with its high bit
            // set gives a negative value. Only the magnitude is exponentiated, and the sign is
            // kept so decrypt can negate the result back.
            BigInteger data_int = new BigInteger(block);
            sign = false;
            if(data_int.compareTo(ZERO) < 0) {
                sign = true;
                data_int = data_int.negate();
            }
            encrypted = data_int.modPow(exponent, mod).toByteArray();
            try {
                // length with sign bit, prefixed by its own byte count in one byte
                int qw = encrypted.length << 1;
                if(sign) qw |= 1;
                // Worked example: a 128-byte unsigned result gives qw = 256, whose bytes are 0x01
                // 0x00, so the header is the byte 2 followed by 0x01 0x00.
                byte[] encrypted_len = BigInteger.valueOf(qw).toByteArray();
                out.write(encrypted_len.length);
                out.write(encrypted_len);
                out.write(encrypted);
                pos += blocksize;
            } catch (IOException ioe) {
                // can not happen
                return null;
            }
        }
        return out.toByteArray();
    }

    protected byte[] decrypt(byte[] data, BigInteger exponent, BigInteger mod) {
        if(data == null) return null;
        if(data.length == 0) return new byte[0];
        byte[] block = new byte[0];
        byte[] decrypted;
        int pos = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        short last_block_len = -1;
        BigInteger block_int;
        boolean sign;
        short qw;
        int zeros2write;
        int bs = getEncryptBlocksize();
        while(pos < data.length){
            byte[] qw_len = new byte[1];
            System.arraycopy(data, pos, qw_len, 0, qw_len.length);
            pos += qw_len.length;
            // The first byte of each record is the byte count of the header that follows.
            qw = (short)new BigInteger(qw_len).byteValue();
            byte[] hp = new byte[qw];
            System.arraycopy(data, pos, hp, 0, hp.length);
            pos+=hp.length;
            // With header 0x01 0x00, qw = 256, so the block is 128 bytes long and unsigned.
            qw = new BigInteger(hp).shortValue();
            sign = (qw & 1) == 1;  // least significant bit is sign
            qw >>= 1; // length
            // The block buffer is kept while consecutive records share a length.
            if(qw != last_block_len) {
                last_block_len = qw;
                block = new byte[last_block_len];
            }
            if(pos + last_block_len > data.length) throw new IllegalArgumentException("Invalid encrypted RSA data.");
            System.arraycopy(data, pos, block, 0, last_block_len);
            block_int = new BigInteger(block);
            block_int = block_int.modPow(exponent, mod);
            if(sign) block_int = block_int.negate();
            decrypted = block_int.toByteArray();
            try {
                // toByteArray drops leading 0x00 bytes (0xff for negatives), so they are restored
                // up to bs. For example, bs 127 and a 125-byte result gives two fill bytes.
                zeros2write = bs - decrypted.length;
                while(zeros2write-- > 0) {
                    out.write(sign ? 0xff : 0);
                }
                out.write(decrypted);
                pos += last_block_len;
            } catch (IOException ioe) {
                // can not happen
                return null;
            }
        }
        return CryptoHelpers.unpadData(out.toByteArray(), bs);
    }

}
