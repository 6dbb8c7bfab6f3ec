/*
 * Validates a login name and returns an error message for a failure or null for a pass.
 */
package com.mm.constraint;

import com.evlelix.support.Constraint;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.FormatUtil;
import com.mm.R;

public class LoginConstraint extends Constraint {

    /**
     * 验证内容
     *
     * @param content 内容
     * @return 返回消息，若返回空表示验证通过
     */
    @Override
    public String check(String content) {
        // Emptiness is tested first, so an empty value gets the required message rather than the
        // format one. Without a context, the built-in text is returned instead of the resource
        // string.
        if (Fusion.isEmpty(content))
            return context != null ? context.getString(R.string.error_require_loginname) : "用户名不能为空";
        else if (!FormatUtil.isMobileNO(content))
            return context != null ? context.getString(R.string.error_invalid_loginname) : "您提供的用户名不是有效的手机号码";
        return null;
    }
}
