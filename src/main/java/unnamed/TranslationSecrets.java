/*
 * Stores named secret strings, encrypted, in a JSON file in the app's no-backup directory and
 * hands back their plain text. store() encrypts a value with an AES-GCM key held in the Android
 * keystore, falls back to plain Base64 when that fails, saves the map and caches the plain text.
 * translate() returns the cached plain text, or decodes the stored value once. loadSecrets() reads
 * the file into cache once and folds in entries from legacy shared preferences. store() and
 * translate() hold LOCK while they touch both maps.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import io.dalvitor.App;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

public abstract class TranslationSecrets {

    /**
     * Filled lazily by loadSecrets() and maps each name to its prefixed encoded value. It is never
     * reset, so later changes to the file are not reread.
     */
    public static HashMap cache;

    /**
     * Guards both maps in store() and translate(). loadSecrets() and saveSecrets() do not take it
     * themselves.
     */
    public static final Object LOCK = new Object();

    /**
     * Maps each name to its decoded plain text. Empty results are cached too, so a failed decode
     * is not retried until store() replaces the entry.
     */
    public static final HashMap translated = new HashMap();

    /**
     * Returns an empty string for an unknown prefix, a malformed envelope, or any Base64 or
     * decryption failure.
     */
    public static String decode(String value) {
        String result = "";
        if (StringUtils2.startsWith(value, "gcm1:", false)) {
            Object errorResult;
            try {
                // Layout: [iv length][iv][ciphertext]
                byte[] decode = Base64.decode(value.substring(5), 2);
                if (decode.length < 2) {
                    return result;
                }
                // The envelope needs a nonzero IV length byte and at least one byte after the IV.
                // For example, a 33-byte envelope whose first byte is 12 yields a 12-byte IV and
                // 20 bytes of ciphertext with tag.
                int ivLength = decode[0] & 0xff;
                if (ivLength <= 0) {
                    return result;
                }
                if (decode.length <= ivLength + 1) {
                    return result;
                }
                byte[] iv = new byte[ivLength];
                System.arraycopy(decode, 1, iv, 0, ivLength);
                byte[] cipherText = new byte[((decode.length - 1) - ivLength)];
                System.arraycopy(decode, 1 + ivLength, cipherText, 0, cipherText.length);
                Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
                // Mode 2 is Cipher.DECRYPT_MODE. GCM checks a 128-bit tag, so a different key or
                // altered bytes make doFinal throw, and the method returns an empty string.
                instance.init(2, TranslationSecrets.getKey(), new GCMParameterSpec(128, iv));
                byte[] plain = instance.doFinal(cipherText);
                errorResult = new String(plain, Charsets.UTF_8);
            } catch (Throwable th) {
                errorResult = new Failure(th);
            }

            if (errorResult instanceof Failure) {
                errorResult = result;
            }
            result = (String) errorResult;
        } else if (StringUtils2.startsWith(value, "raw1:", false)) {
            Object errorResult2;
            try {
                byte[] decode2 = Base64.decode(value.substring(5), 2);
                errorResult2 = new String(decode2, Charsets.UTF_8);
            } catch (Throwable th2) {
                errorResult2 = new Failure(th2);
            }
            if (errorResult2 instanceof Failure) {
                errorResult2 = result;
            }
            result = (String) errorResult2;
        }
        return result;
    }

    /**
     * Lets the cipher pick a fresh IV, then packs [IV length byte][IV][ciphertext] with the gcm1:
     * prefix, which is the layout decode() reads back. The IV length must fit in one byte.
     */
    public static String encrypt(byte[] value, SecretKey key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
        instance.init(1, key);
        byte[] iv = instance.getIV();
        byte[] encrypted = instance.doFinal(value);
        byte[] envelope = new byte[((1 + iv.length) + encrypted.length)];
        envelope[0] = (byte) iv.length;
        System.arraycopy(iv, 0, envelope, 1, iv.length);
        System.arraycopy(encrypted, 0, envelope, 1 + iv.length, encrypted.length);
        // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
        return CommonUtils.concat("gcm1:", Base64.encodeToString(envelope, 2));
    }

    /**
     * Returns the shared cache map, building it on the first call. Read errors are swallowed, so a
     * corrupt file yields a partial or empty map plus any legacy entries.
     */
    public static HashMap loadSecrets() {
        HashMap cached = cache;
        if (cached != null) {
            return cached;
        }
        HashMap secrets = new HashMap();

        try {
            App app = App.instance;
            File noBackupFilesDir = MediaUtil.getAppContext().getNoBackupFilesDir();
            File file = new File(noBackupFilesDir, "translation-secrets.json");
            if (file.exists()) {
                String text = FileIo.readText(file, Charsets.UTF_8);
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    String secret = json.optString(name, "");
                    if (secret.length() > 0) {
                        secrets.put(name, secret);
                    }
                }
            }
        } catch (Throwable ignored) {}

        // Move entries from the legacy preferences into the file, then drop the preferences.
        try {
            App app = App.instance;
            Context context = MediaUtil.getAppContext();
            SharedPreferences legacyPrefs = context.getSharedPreferences("dalvitor_translation_secrets", 0);
            Map<String, ?> all = legacyPrefs.getAll();
            if (!all.isEmpty()) {
                Iterator it = all.entrySet().iterator();
                boolean hasLegacySecrets = false;
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    String stored = value instanceof String ? (String) value : null;
                    // Entries from the file win. A legacy value is copied only when it is a
                    // non-empty String and its name is not already present.
                    if ((stored != null && stored.length() != 0) && !secrets.containsKey(key)) {
                        secrets.put(key, stored);
                        hasLegacySecrets = true;
                    }
                }
                // The legacy preferences are cleared and deleted only if nothing new needed
                // migrating or the merged map was saved. A failed save keeps them for a later
                // load.
                boolean migrated = !hasLegacySecrets || TranslationSecrets.saveSecrets(secrets);
                if (migrated) {
                    legacyPrefs.edit().clear().apply();
                    App current = App.instance;
                    MediaUtil.getAppContext().deleteSharedPreferences("dalvitor_translation_secrets");
                }
            }
        } catch (Throwable ignored) {

        }
        // The map is cached even when loading failed, so later calls in the same process never
        // retry the load.
        TranslationSecrets.cache = secrets;
        return secrets;
    }

    /**
     * Fetches the AES key by its alias from the Android keystore, or creates a 256-bit GCM,
     * no-padding key under that alias. Purpose 3 allows both encryption and decryption. A
     * non-secret entry under the alias is treated as missing, and a new key is generated.
     */
    public static SecretKey getKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {

        KeyStore instance = KeyStore.getInstance("AndroidKeyStore");

        instance.load(null);
        Key key = instance.getKey("io.dalvitor.translation.aes", null);
        SecretKey secretKey;

        if (key instanceof SecretKey) {
            secretKey = (SecretKey) key;
        } else {
            secretKey = null;
        }

        if (secretKey != null) {
            return secretKey;
        }

        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder("io.dalvitor.translation.aes", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build());

        SecretKey generated = keyGenerator.generateKey();
        return generated;
    }

    /**
     * An empty value gives a localized placeholder, and up to 8 characters gives four bullets.
     * Longer values keep the first and last four characters, so abcd1234wxyz becomes abcd••••wxyz.
     */
    public static String mask(String value) {
        String mask = CommonUtils.trimSecond(value, value);
        if (mask.length() == 0) {
            return Localizer.format("未配置", new Object[0]);
        }
        if (mask.length() <= 8) {
            return "••••";
        }
        return CommonUtils.concat3(StringUtils.take(mask, 4), "••••", StringUtils.takeLast(mask, 4));
    }

    /**
     * Writes the whole map as JSON, or deletes the file when the map is empty. Returns false on
     * any exception instead of throwing.
     */
    public static boolean saveSecrets(HashMap value) {
        Object saveSecrets;
        try {
            App app = App.instance;
            File noBackupFilesDir = MediaUtil.getAppContext().getNoBackupFilesDir();
            final File f = new File(noBackupFilesDir, "translation-secrets.json");
            File parentFile = f.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            if (value.isEmpty()) {
                if (f.exists()) {
                    f.delete();
                }
            } else {

                JSONObject jSONObject = new JSONObject();
                Iterator it = value.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    jSONObject.put(
                            (String) entry.getKey(),
                            (String) entry.getValue()
                    );
                }
                String json = jSONObject.toString();
                // Write to a temporary file first, then move it into place.
                File file = new File(f.getPath() + ".tmp");
                FileIo.writeText(file, json, Charsets.UTF_8);
                // If the rename fails, the JSON is written straight to the target file and the
                // temporary file is removed.
                if (!file.renameTo(f)) {
                    FileIo.writeText(f, json, Charsets.UTF_8);
                    file.delete();
                }
            }
            saveSecrets = Boolean.TRUE;
        } catch (Throwable th) {
            saveSecrets = new Failure(th);
        }
        Boolean failed = Boolean.FALSE;
        return (Boolean) (saveSecrets instanceof Failure ? failed : saveSecrets);
    }

    /** translate under the name the settings use: the stored key's plain text, or "". */
    public static String load(String key) {
        return translate(key);
    }

    /**
     * Decoding happens inside LOCK, so concurrent callers decode a given name only once. Later
     * calls return the cached text without touching the file.
     */
    public static String translate(String value) {
        String cachedValue;

        synchronized (LOCK) {
            final HashMap map = translated;

            cachedValue = (String) map.get(value);

            if (cachedValue == null) {

                String decoded;
                String stored = (String) loadSecrets().get(value);

                if (stored != null && stored.length() != 0) {
                    decoded = TranslationSecrets.decode(stored);
                } else {
                    decoded = "";
                }
                map.put(value, decoded);
                return decoded;
            }
        }

        return cachedValue;
    }

    /**
     * value is the plain text and key is the name it is stored under. A value that trims to empty
     * removes the name and caches an empty string. Otherwise the encoded value is saved and the
     * trimmed plain text is cached, so translate() does not need to decrypt it.
     */
    public static void store(String value, String key) {
        String trimmed = CommonUtils.trimSecond(value, value);

        synchronized (LOCK) {
            final HashMap secrets = loadSecrets();

            if (trimmed.length() != 0) {

                byte[] bytes = trimmed.getBytes(Charsets.UTF_8);
                String encoded;

                try {
                    encoded = TranslationSecrets.encrypt(bytes, TranslationSecrets.getKey());
                } catch (Throwable th) {
                    // Without a usable key the value is kept as plain Base64.
                    encoded = "raw1:" + Base64.encodeToString(bytes, 2);
                }

                secrets.put(key, encoded);
                TranslationSecrets.saveSecrets(secrets);
                // The cache is updated even when saveSecrets() returns false, so the value still
                // reads back within this process.
                TranslationSecrets.translated.put(key, trimmed);
                return;
            }
            TranslationSecrets.translated.put(key, "");
            if (secrets.remove(key) != null) {
                TranslationSecrets.saveSecrets(secrets);
            }
        }
    }
}
