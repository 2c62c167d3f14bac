/*
 * Stand-in for the 4399 operator SDK's real-name authentication controller; not the real SDK.
 * No server is asked: it checks the name and the mainland-China resident ID number it is given
 * and answers at once.
 */
package cn.m4399.operate.control.accountcenter;

import android.app.Dialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class d {
    public interface b {
        void a(boolean success, String msg);
    }

    public void a(Dialog dialog, String realName, String idNumber, b callback) {
        String error = realName == null || realName.trim().isEmpty() ? "请填写真实姓名" : idError(idNumber);
        callback.a(error == null, error == null ? "实名认证成功" : error);
    }

    /** Null when id is a valid 18-character resident ID number, else what is wrong with it. */
    private static String idError(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return "身份证号应为18位：17位数字加1位校验位";
        }
        Calendar birth = new GregorianCalendar();
        birth.setLenient(false);
        birth.clear();
        birth.set(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)) - 1,
                Integer.parseInt(id.substring(12, 14)));
        try {
            // A non-lenient calendar throws when read with an impossible date, such as 2001-02-29.
            if (birth.after(Calendar.getInstance())) {
                return "身份证号的出生日期无效";
            }
        } catch (IllegalArgumentException e) {
            return "身份证号的出生日期无效";
        }
        // ISO 7064 MOD 11-2: digit i (from the left) has weight 2^(17-i) mod 11.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return "身份证号校验位不符";
        }
        return null;
    }
}
