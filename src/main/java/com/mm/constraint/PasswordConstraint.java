/*
 * Validates a password by presence and a minimum length of four characters, returning an error
 * message or null.
 */
package com.mm.constraint;

import com.evlelix.support.Constraint;
import com.evlelix.support.Fusion;
import com.mm.R;

public class PasswordConstraint extends Constraint {

    /**
     * 验证内容
     *
     * @param content 内容
     * @return 返回消息，若返回空表示验证通过
     */
    @Override
    public String check(String content) {
        if (Fusion.isEmpty(content))
            return context != null ? context.getString(R.string.error_require_password) : "密码不能为空";
        else if (content.length() < 4)
            return context != null ? context.getString(R.string.error_invalid_password) : "您提供的密码太短";
        return null;
    }
}
