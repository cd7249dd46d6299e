/*
 * Phone-binding flow built on NB: start asks the server whether the account is bound and, if it is
 * not, shows a dialog where the user requests a code and submits it. Every server code is passed
 * to the caller's listener: 604 or 605 from the check, 600 or 601 from code requests, and 602 or
 * 603 from binding.
 */
package com.belsano.main;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.belsano.helper.NBResFinder;
import com.belsano.helper.NBResult;

import java.util.Map;

/**
 * 绑定手机弹窗：手机号、验证码、获取验证码、绑定
 */
public class NBBindPhone {

    private final Activity mActivity;

    public NBBindPhone(Activity activity) {
        mActivity = activity;
    }

    /**
     * 先检查绑定状态，未绑定时显示弹窗
     */
    public void start(final String uid, String token, final NBResult listener) {
        NB.getInstance().bindMobileCheck(uid, token, new NBResult() {
            @Override
            public void onResult(int resultCode, Map<String, String> result) {
                // The check result is forwarded first, so the listener gets 604 even when the
                // dialog then opens; 605 opens nothing.
                listener.onResult(resultCode, result);
                // Any isBind other than "1", including a missing one, counts as unbound.
                if (resultCode == 604 && !"1".equals(result.get("isBind"))) {
                    show(uid, listener);
                }
            }
        });
    }

    private void show(final String uid, final NBResult listener) {
        final Dialog dialog = new Dialog(mActivity);
        final View view = View.inflate(mActivity, NBResFinder.getId(mActivity, "layout", "nb_bind_phone"), null);
        view.findViewById(NBResFinder.getId(mActivity, "id", "btn_get_code")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone(view);
                if (phone == null) {
                    return;
                }
                // Code requests report straight to the caller's listener, and the dialog stays
                // open either way.
                NB.getInstance().getAuthCode(phone, uid, listener);
            }
        });
        view.findViewById(NBResFinder.getId(mActivity, "id", "btn_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phone(view);
                if (phone == null) {
                    return;
                }
                NB.getInstance().bindMobile(phone, uid, Passport.text(view, "et_code"), new NBResult() {
                    @Override
                    public void onResult(int resultCode, Map<String, String> result) {
                        // Only a successful bind closes the dialog; on 603 it stays open with its
                        // input.
                        if (resultCode == 602) {
                            dialog.dismiss();
                        }
                        listener.onResult(resultCode, result);
                    }
                });
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 手机号：为空时提示并返回null
     */
    private String phone(View view) {
        String phone = Passport.text(view, "et_phone");
        // Passport.text trims its result, so a phone field holding only spaces also counts as
        // empty.
        if (phone.isEmpty()) {
            Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
            return null;
        }
        return phone;
    }
}
