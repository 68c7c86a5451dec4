/*
 * Shows the privacy-policy consent dialog and stores agreement through PreUtil. openPrivateDialog
 * returns without showing anything once agreement is stored, so the dialog appears only until the
 * user confirms. Confirm reports true, saves the flag and dismisses. Cancel reports false and
 * shows a toast but leaves the dialog open, so the listener can receive several false results
 * before a final true.
 */
package com.lx.vivolib.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lx.vivolib.R;
import com.lx.vivolib.util.CustomLinkMovementMethod;
import com.lx.vivolib.util.PreUtil;

/**
 * 隐私政策弹窗
 */
public class PrivateDialog extends BaseDialog {

    private static final String TAG = PrivateDialog.class.getSimpleName();
    private Context context;
    private OnResultListener onResultListener;
    private TextView content;
    private Button cancel;
    private Button confirm;
    public static boolean Real_Showing = false;

    public PrivateDialog(Context context,  OnResultListener onResultListener) {
        super(context);
        this.context = context;
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private);

        content = findViewById(R.id.content);

        // The policy text is HTML with bold spans and two anchors whose hrefs are TermsOfUse and
        // Policy. Taps on those anchors are handled by CustomLinkMovementMethod.
        Spanned message = Html.fromHtml("我们会遵循隐私政策手机、使用信息，但不会仅因同意本隐私政策而采取强制捆绑的方式收集信息。<br><br>"
                + "本游戏运行过程中需要获取<b><font>读写设备上的存储</font></b>(用于读取和写入游戏进度）、"
                + "<b><font>读取收集状态信息</font></b>(用于获取IMEI、AndroidId已保证游戏奖励正常发放）、<b><font>读取软件安装列表</font></b>"
                + "(保障本游戏账号安全）、<b><font>MAC地址</font></b>(用于进行风险分析）权限。上述权限均不会默认开启，只会进过您的同意才会为实现功能或服务时使用。"
                + "<br><br>请查看完整版"
                + "<a href='TermsOfUse'>《用户协议》</a>"
                + "与"
                + "<a href='Policy'>《隐私政策》</a>");

        content.setText(message);
        content.setMovementMethod(CustomLinkMovementMethod.getInstance(context));

        cancel = findViewById(R.id.cancel);
        confirm = findViewById(R.id.confirm);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never dismisses, so each tap calls the listener with false again and
                // shows another toast.
                if(onResultListener != null) {
                    onResultListener.onResult(false);
                }
                Toast.makeText(context, "不同意隐私政策我们将无法提供服务", Toast.LENGTH_SHORT).show();

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before setPrivacy, so agreement has not yet been stored while
                // the callback executes.
                if(onResultListener != null) {
                    onResultListener.onResult(true);
                }
                PreUtil.setPrivacy(context, true);
                PrivateDialog.this.dismiss();
            }
        });

    }

    public static void openPrivateDialog(Activity activity, OnResultListener onResultListener){
        // When agreement is already stored, the method returns without creating the dialog or
        // calling the listener, so callers get no callback in that case.
        boolean isPrivacy = PreUtil.isPrivacy(activity);
        if(isPrivacy){
            return;
        }
        PrivateDialog privateDialog = new PrivateDialog(activity, onResultListener);
        privateDialog.show();
    }


    public interface OnResultListener{
        void onResult(boolean confirm);
    }
}
