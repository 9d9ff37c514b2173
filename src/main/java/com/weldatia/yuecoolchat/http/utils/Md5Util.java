/*
 * Computes lowercase hex MD5 digests of strings and builds salted hashes from them. Salting takes
 * characters from a salt and wraps them around the input before hashing. inputPassToDbPass runs
 * this wrapping twice: first with the class salt, then with a salt the caller supplies.
 */
package com.weldatia.yuecoolchat.http.utils;

import com.leon.lfilepickerlibrary.utils.StringUtils;

import java.security.MessageDigest;

/**
 * Md5工具类
 * 用于加密密码.
 *
 */
public class Md5Util {

//  盐，用于混交md5
    private static final String salt = "REPLACE_WITH_SALT";
    /**
     * Indexed by a 4-bit value from 0 to 15 to give that nibble's lowercase hex character.
     */
    private static char[]       sHexDigits =
        new char[]{ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    //生成md5摘要，以十六进制字符串返回
    public static String getMD5(String info) {
        // Input that StringUtils.isEmpty reports as empty returns "" rather than a digest.
        if(StringUtils.isEmpty(info)){
            return "";
        }
        try {
            // getBytes() with no charset argument uses the platform default, so non-ASCII text can
            // hash differently where the defaults differ.
            byte[] bytesOfMessage = info.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytesOfMessage);
            byte[] md = md5.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            // Each digest byte yields two characters, high nibble first. The & 0xf drops the sign
            // bits the byte gains when promoted to int. For example, byte 0xA3 becomes 0xFFFFFFA3;
            // >>> 4 gives 0x0FFFFFFA, and & 0xf gives 10, which maps to 'a'. The low nibble 3 then
            // maps to '3'.
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = sHexDigits[byte0 >>> 4 & 0xf];
                str[k++] = sHexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();         //一般不会异常
        }
        // Reached only when the digest throws, so callers get null here, unlike the "" returned
        // for empty input.
        return null;
    }

    //md5摘要
    public static String md5(String src) {
        return getMD5(src);
    }

    //加盐md5
    public static String inputStr(String inputPass) {
        // Puts the salt characters at indices 0 and 2 before the input and those at 5 and 4 after
        // it, so the salt must have at least six characters.
        String str = "" + salt.charAt(0) + salt.charAt(2) + inputPass + salt.charAt(5) + salt.charAt(4);
        return md5(str);
    }

    //第一次md5
    public static String inputPassToFormPass(String inputPass) {
        String str = "" + salt.charAt(0) + salt.charAt(2) + inputPass + salt.charAt(5) + salt.charAt(4);
        return md5(str);
    }

    //第二次md5
    public static String formPassToDBPass(String formPass, String salt) {
        // Here salt is the parameter and hides the field, so this round wraps the input with the
        // caller's salt. That salt also needs at least six characters, or charAt throws
        // StringIndexOutOfBoundsException.
        String str = "" + salt.charAt(0) + salt.charAt(2) + formPass + salt.charAt(5) + salt.charAt(4);
        return md5(str);
    }

    /**
     * The first round's output, 32 hex characters, becomes the input of the second round.
     */
    public static String inputPassToDbPass(String inputPass, String saltDB) {
        String formPass = inputPassToFormPass(inputPass);
        return formPassToDBPass(formPass, saltDB);
    }

}
