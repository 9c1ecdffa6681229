package app.store;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 非对称加密(RSA)
 */
public class RsaUtil {
	private static final String TAG = "RSAUtil";
	/**
	 * transformation and base64Flags are static and shared by every call. base64Flags starts at 0,
	 * which is Base64.DEFAULT.
	 */
	private static String transformation = "RSA/ECB/PKCS1Padding";//填充模式
	private static int base64Flags;
	public static final String publicKeyString = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB";
	public static final String privateKeyString = "YOUR_RSA_PRIVATE_KEY";

	/** * RSA最大加密明文大小(1024位密钥) */
	private static final int ENCRYPT_BLOCK_SIZE = 117;
	/** * RSA最大解密密文大小(1024位密钥) */
	private static final int DECRYPT_BLOCK_SIZE = 128;

	/**
	 * 通过私钥解密数据
	 *
	 * @param data       加密的Base64编码字符串
	 * @param privateKey 私钥
	 * @return 明文数据
	 */
	public static byte[] decryptByPrivateKey(String data, PrivateKey privateKey) {
		// Android Base64.decode throws IllegalArgumentException on malformed input before any
		// decryption happens.
		return crypt(Base64.decode(data, base64Flags), privateKey, Cipher.DECRYPT_MODE);
	}

	/**
	 * 通过公钥解密数据
	 *
	 * @param data      加密的Base64编码字符串
	 * @param publicKey 公钥
	 * @return 明文数据
	 */
	public static byte[] decryptByPublicKey(String data, PublicKey publicKey) {
		return crypt(Base64.decode(data, base64Flags), publicKey, Cipher.DECRYPT_MODE);
	}


	/**
	 * 通过私钥解密数据
	 *
	 * @param data       加密的Base64编码字符串
	 * @param privateKey 私钥
	 * @return 明文字符串
	 */
	public static String decryptStringByPrivateKey(String data, PrivateKey privateKey) {
		// Uses the platform default charset. If crypt returns null, this constructor throws
		// NullPointerException.
		return new String(decryptByPrivateKey(data, privateKey));
	}

	/**
	 * 通过私钥解密数据
	 *
	 * @param data       加密的Base64编码字符串
	 * @param privateKey 私钥
	 * @param charset    字符串编码
	 * @return 明文字符串，编码不支持时返回null
	 */
	public static String decryptStringByPrivateKeyCharset(String data, PrivateKey privateKey, String charset) {
		try {
			// Returns null only for an unsupported charset; a failed decryption still reaches the
			// constructor.
			return new String(decryptByPrivateKey(data, privateKey), charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过公钥解密数据
	 *
	 * @param data      加密的Base64编码字符串
	 * @param publicKey 公钥
	 * @return 明文字符串
	 */
	public static String decryptStringByPublicKey(String data, PublicKey publicKey) {
		return new String(decryptByPublicKey(data, publicKey));
	}

	/**
	 * 通过公钥解密数据
	 *
	 * @param data      加密的Base64编码字符串
	 * @param publicKey 公钥
	 * @param charset   字符串编码
	 * @return 明文字符串，编码不支持时返回null
	 */
	public static String decryptStringByPublicKeyCharset(String data, PublicKey publicKey, String charset) {
		try {
			return new String(decryptByPublicKey(data, publicKey), charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 通过私钥字节数组加密数据
	 *
	 * @param data       明文bytes
	 * @param privateKey 私钥
	 * @return 返回Base64编码后的加密后的字符串
	 */
	public static String encryptByPrivateKey(byte[] data, PrivateKey privateKey) {
		// The Base64 text covers all encrypted chunks joined together. A failed encryption passes
		// null to encodeToString.
		return Base64.encodeToString(crypt(data, privateKey, Cipher.ENCRYPT_MODE), base64Flags);
	}

	/**
	 * 通过公钥字节数组加密数据
	 *
	 * @param data      明文bytes
	 * @param publicKey 公钥
	 * @return 返回Base64编码后的加密后的字符串
	 */
	public static String encryptByPublicKey(byte[] data, PublicKey publicKey) {
		return Base64.encodeToString(crypt(data, publicKey, Cipher.ENCRYPT_MODE), base64Flags);
	}

	/**
	 * 生成公钥和私钥对
	 *
	 * @param size 密钥长度
	 * @return 密钥对，算法不可用时返回null
	 */
	public static KeyPair generateKeyPair(int size) {
		KeyPair keyPair = null;
		try {
			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
			// An unsupported size throws InvalidParameterException, which is not caught here.
			keyPairGen.initialize(size);
			keyPair = keyPairGen.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return keyPair;
	}

	/**
	 * 设置加密配置
	 *
	 * @param transformation 填充加密模式
	 * @param base64Flags    Base64编码标志
	 */
	public static void setCipherConfig(String transformation, int base64Flags) {
		// Changes the settings for all later calls in the process, including key loading and
		// Base64 handling.
		RsaUtil.transformation = transformation;
		RsaUtil.base64Flags = base64Flags;
	}

	/**
	 * The X.509 (Base64) public key, failing with the key factory's own exceptions.
	 */
	public static PublicKey getPublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, base64Flags)));
	}

	/**
	 * The text's UTF-8 bytes encrypted with the public key, Base64 encoded.
	 */
	public static String encryptByPublicKey(String data, PublicKey publicKey) {
		return encryptByPublicKey(data.getBytes(java.nio.charset.StandardCharsets.UTF_8), publicKey);
	}

	/**
	 * Expects Base64 of a PKCS#8 encoded key. Returns null when the bytes are not a valid RSA
	 * private key.
	 */
	public static PrivateKey loadPrivateKey(String key) {
		byte[] keyBytes = Base64.decode(key, base64Flags);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePrivate(keySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Expects Base64 of an X.509 SubjectPublicKeyInfo encoding. Returns null when the bytes are
	 * not a valid RSA public key.
	 */
	public static PublicKey loadPublicKey(String key) {
		byte[] keyBytes = Base64.decode(key, base64Flags);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void runDemo(String[] args) {
		String demoPubKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtqrDTEC5tsnkaIDppLeCb6s5YF+Ly6tDZc6XYaySd8rauny/ih3u4b7u3/8BW7ZbajvpVGtlZZQYu3bUloupUPaFjb8n9tcN07fbPpionJ1/8q5OtxpIJHZzQqjKN8RY/8vWSZMjEtnUHwX6xZz/v4yjYnH7I648XKehd8+sVcn6+vuCjm8l1ngV7zSupRBLvog/OK+8htWC8SmEXf6jHx+dke48Z8B92Ry2TpMHUBJQKArbg+VhgzCxKH8CS6oaA4XDS+dgLLz+tBhRJYlRqgxWuM3W/fwB3tJB92S46IUTe/b356OZaL9LW8z9RxD+NflHUszeK95SOCr0EuiP5wIDAQAB";
		PublicKey demoPublicKey = loadPublicKey(demoPubKey);
		String result1 = "公钥解密结果:\n" + decryptStringByPublicKey("三大卡上的卡上的贺卡师大上课回答说", demoPublicKey);

		String result0 = "公钥加密，私钥解密测试：\n原文:\n三大卡上的卡上的贺卡师大上课回答说\n公钥加密结果:\n"
				+ encryptByPublicKey("三大卡上的卡上的贺卡师大上课回答说".getBytes(), demoPublicKey)
				+ "\n";

	}

	/**
	 * Splits the input into chunks of the key's size (less the padding when encrypting), runs
	 * each through its own doFinal, and joins the outputs in order. Any caught crypto or stream
	 * exception makes it return null; a null srcBytes throws NullPointerException.
	 */
	private static byte[] crypt(byte[] srcBytes, Key theKey, int mode) {
		byte[] resultBytes = null;
		try {
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(mode, theKey);
			int inputLen = srcBytes.length;
			// 块长随密钥长度: 1024位密钥加密117、解密128字节, 2048位密钥245、256字节
			int blockSize = (((RSAKey) theKey).getModulus().bitLength() + 7) / 8 - (mode == Cipher.ENCRYPT_MODE ? DECRYPT_BLOCK_SIZE - ENCRYPT_BLOCK_SIZE : 0);
			int offSet = 0;
			int i = 0;
			// 对数据分段处理
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while (inputLen - offSet > 0) {
				byte[] blockBytes;
				// Only the last chunk can be shorter than blockSize. Empty input skips the loop
				// and returns an empty array.
				if (inputLen - offSet > blockSize) {
					blockBytes = cipher.doFinal(srcBytes, offSet, blockSize);
				} else {
					blockBytes = cipher.doFinal(srcBytes, offSet, inputLen - offSet);
				}
				baos.write(blockBytes, 0, blockBytes.length);
				i++;
				// The offset comes from the chunk count, so it always moves by exactly blockSize.
				// For example, 300 bytes encrypted with a 1024-bit key are chunks of 117, 117 and 66.
				offSet = i * blockSize;
			}
			resultBytes = baos.toByteArray();
			baos.close();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultBytes;
	}
}
