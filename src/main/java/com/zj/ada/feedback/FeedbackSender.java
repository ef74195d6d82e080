/*
 * Sends feedback: run encrypts the report config's payload and posts it once to a fixed HTTPS
 * feedback endpoint. On success it logs, shows a short toast and sets the session's j flag. Every
 * failure, thrown or reported by the callback, goes to ErrorReporter.
 */
package com.zj.ada.feedback;

import android.widget.Toast;

import com.zj.ada.ErrorReporter;
import com.zj.ada.HttpPoster;
import com.zj.ada.Logger;
import com.zj.ada.ResponseCallback;
import com.zj.ada.core.StarsCoreSdk;
import com.zj.ada.report.Feedback.FeedbackSession;
import com.zj.ada.report.ReportConfig;

import java.net.URL;

public class FeedbackSender implements Runnable {
    public final ReportConfig config;
    /**
     * May be null; success then only logs and toasts.
     */
    public final FeedbackSession session;

    public FeedbackSender(ReportConfig config, FeedbackSession session) {
        this.config = config;
        this.session = session;
    }

    @Override
    public void run() {
        HttpPoster poster = new HttpPoster();
        try {
            // 创建URL实例
            URL url = new URL("https", "logs.example", "/feedback");
            // 将URL转换为字符串
            String urlString = url.toString();
            // 加密反馈内容
            String json = Logger.encrypt(config.getPayload(), "<encryption-key>", "<encryption-iv>");
            poster.post(urlString, json, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        //上报成功
                        Logger.log("feedback success");
                        // Needs the SDK holder initialized with a context; otherwise this throws
                        // before the flag below is set.
                        Toast.makeText(StarsCoreSdk.Holder.instance.context, "反馈成功", Toast.LENGTH_SHORT).show();
                        if (session != null) {
                            session.j = true;
                        }

                    } catch (Exception e) {
                        // A logging or toast failure lands here and leaves j unchanged.
                        ErrorReporter.report(e);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    ErrorReporter.report(throwable, "feedback failed");
                }
            });
        } catch (Exception e) {
            // Catches URL or encryption errors raised before the post, so no callback runs.
            ErrorReporter.report(e, "feedback failed");
        }


    }

}
