/*
 * Signs and verifies a data object by reflection over its fields. On a first sign, nonce and
 * timestamp are filled; then @EncryptedField values are encrypted and non-empty @SignedField
 * values are collected. Their names are sorted and joined as name=value& pairs, key= is appended,
 * and SignUtil's SHA256 result is stored upper-cased in sign. verify recomputes the same digest
 * from the received fields and compares it with sign. The timed verify checks the timestamp's age
 * first.
 */
package site.oblenor.encryption;

import io.swagger.annotations.ApiModelProperty;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import site.oblenor.encryption.exception.SignatureCheckFailedException;
import site.oblenor.reflection.FieldUtil;

/**
 * 签名数据
 * <p>
 * 调用 {@link #sign(String)} 方法对数据进行签名认证
 *
 */
public abstract class SignedData implements Signed {

    private static final Logger LOG = LoggerFactory.getLogger(SignedData.class);

    /**
     * One shared generator supplies the nonce for every instance.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @SignedField
    @ApiModelProperty(value = "随机字符串", required = true)
    protected String nonce;

    @SignedField
    @ApiModelProperty(value = "时间戳", required = true)
    protected String timestamp;

    @ApiModelProperty(value = "签名", required = true)
    protected String sign;

    /**
     * Set by verify and never reset, so after a verify any later sign on this object also skips
     * field encryption.
     */
    private boolean isVerify = false;

    @Override
    public void sign(String privateKey) {
        sign = doSign(privateKey);
    }

    private String doSign(String privateKey) {
        // verify rejects a null or empty sign first, so prepare runs only when signing and never
        // replaces a received nonce or timestamp.
        if (sign == null) {
            prepare();
        }

        Map<String, String> params = new HashMap<>();
        List<Field> allDeclaredFields = FieldUtil.getAllDeclaredFields(this.getClass());

        // 待签名的参数
        for (Field field : allDeclaredFields) {

            // 对敏感字段进行加密
            if (!isVerify && field.getDeclaredAnnotation(EncryptedField.class) != null) {
                // Encryption runs before the same field is read for signing, so a field carrying
                // both annotations is signed as ciphertext.
                encryptField(field, privateKey);
            }

            // 填充参与签名的参数
            if (field.getDeclaredAnnotation(SignedField.class) != null) {
                fillSignField(field, params);
            }
        }

        // 按字典序排序
        LinkedList<String> keyList = new LinkedList<>(params.keySet());
        // Sorting fixes the string's order, whatever order the HashMap or reflection gives, so
        // signer and verifier build the same string.
        Collections.sort(keyList);

        // 联结签名字符串
        StringBuilder signatureLink = new StringBuilder();
        for (int i = 0; i < keyList.size(); i++) {
            // This builds, for example, nonce=0.42&timestamp=1000& from the sorted names. The key
            // is appended after logging, so it stays out of the log.
            signatureLink.append(keyList.get(i)).append("=").append(params.get(keyList.get(i))).append("&");
        }
        LOG.debug("SignLink: " + signatureLink.toString() + "key=***");
        signatureLink.append("key=").append(privateKey);

        // verify compares this value with String.equals, so the upper-casing must match on both
        // sides.
        return SignUtil.SHA256(signatureLink.toString(), privateKey).toUpperCase();
    }

    /**
     * 初始化签名
     */
    private void prepare() {
        // The nonce is the decimal text of a double in [0, 1), e.g. "0.42...".
        nonce = String.valueOf(RANDOM.nextDouble());
        timestamp = String.valueOf(System.currentTimeMillis());
        sign = "";
    }

    private void encryptField(Field field, String privateKey) {
        Object value = FieldUtil.getFieldValue(field, this);
        // Null values and values whose text is "" are left unencrypted.
        if (!isObjectEmpty(value)) {
            FieldUtil.setFieldValue(field, this, RSAUtil.encryptByPrivateKey(String.valueOf(value), privateKey));
        }
    }

    private void fillSignField(Field field, Map<String, String> params) {
        Object value = FieldUtil.getFieldValue(field, this);
        if (!isObjectEmpty(value)) {
            // Empty values are skipped, so they are absent from the signed string rather than
            // written as "name=".
            params.put(field.getName(), String.valueOf(value));
        }
    }

    private boolean isObjectEmpty(Object object) {
        return object == null || "".equals(object.toString());
    }

    @Override
    public void verify(String privateKey) {
        if (sign == null || "".equals(sign)) {
            throw new SignatureCheckFailedException("Signature not found");
        }
        // Set before recomputing, because the received encrypted fields already hold ciphertext
        // and must not be encrypted again.
        isVerify = true;
        if (!doSign(privateKey).equals(sign)) {
            throw new SignatureCheckFailedException("Illegal signature");
        }
    }

    @Override
    public void verify(String privateKey, int expirationTime) {
        // expirationTime is in seconds, e.g. 300 becomes 300000 ms in long arithmetic; a null or
        // non-numeric timestamp throws NumberFormatException before any signature check.
        if (System.currentTimeMillis() - Long.valueOf(timestamp) > expirationTime * 1000L) {
            throw new SignatureCheckFailedException("Signature expired");
        }
        verify(privateKey);
    }

    @Override
    public String getNonce() {
        return nonce;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        List<Field> allDeclaredFields = FieldUtil.getAllDeclaredFields(this.getClass());
        StringBuilder sb = new StringBuilder("SignedData {");
        for (Field field : allDeclaredFields) {
            if (field.getName().equals("isVerify") || field.getName().equals("LOG")) {
                continue;
            }
            sb.append(field.getName().concat("=")).append(FieldUtil.getFieldValue(field, this)).append(", ");
        }
        // Drops the trailing ", " that the last field leaves.
        sb.delete(sb.length() - 2, sb.length());
        sb.append("}");
        return sb.toString();
    }
}
