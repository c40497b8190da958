/*
 * Wraps another DataSource and decrypts its bytes with AES in CBC mode, using the key and IV given
 * at construction. open() builds a fresh cipher, wraps the upstream in a CipherWrapperSource that
 * feeds a CipherInputStream, and opens the upstream at once. read() then pulls plaintext through
 * that stream, and close() releases the upstream. The URI, response headers and transfer listeners
 * pass straight through to the upstream.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptingDataSource implements DataSource {
    /**
     * Set by open() and cleared by close(); non-null means the upstream is currently open through
     * this source.
     */
    public CipherInputStream cipherStream;
    public final byte[] iv;
    public final byte[] key;
    public final DataSource upstream;

    public AesDecryptingDataSource(DataSource upstream, byte[] key, byte[] iv) {
        this.upstream = upstream;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        // getClass() makes a null listener fail here with a NullPointerException before it reaches
        // the upstream.
        transferListener.getClass();
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        Cipher cipher;
        try {
            // A missing cipher or padding implementation is rethrown unchecked, not as an
            // IOException.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException(e);
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(this.iv);
        try {
            // 2 is Cipher.DECRYPT_MODE
            cipher.init(2, secretKeySpec, ivParameterSpec);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }
        CipherWrapperSource source = new CipherWrapperSource(this.upstream, dataSpec);
        this.cipherStream = new CipherInputStream(source, cipher);
        // The wrapper is opened here so that upstream errors surface from open() instead of on the
        // first read; the flag keeps it from being opened a second time.
        if (!source.opened) {
            source.upstream.open(source.dataSpec);
            source.opened = true;
        }
        // The reported length is always -1, whatever the upstream length; padding removal makes
        // the plaintext length differ from the ciphertext length.
        return -1L;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        try {
            // Any negative count from the stream, meaning end of data, is normalized to -1.
            int read = this.cipherStream.read(buffer, offset, length);
            return read < 0 ? -1 : read;
        } catch (Throwable thrown) {
            // Checked IOExceptions from the stream are rethrown unwrapped, even though read()
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() throws IOException {
        // Guarding on the stream makes close() a no-op before open() and on a repeated call, so
        // the upstream is closed once per open.
        if (this.cipherStream != null) {
            this.cipherStream = null;
            this.upstream.close();
        }
    }

    /**
     * Casting to the inferred type parameter lets a checked exception leave a method that declares
     * none; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
