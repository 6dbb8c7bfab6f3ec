/*
 * Base subscriber for game screens that turns server and network failures into dialogs. The owning
 * BaseView first gets the chance to handle the error itself. After that, known shortage, session
 * and login codes open the matching dialog, and every other code goes back to the view's
 * showError.
 */
package com.evlelix.sanguo.base.rx;

import com.evlelix.sanguo.AppRestarter;
import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.dialog.MessageDialog;

/**
 * 游戏订阅者
 */
public abstract class GameSubscriber<T> extends RxSubscriber<T>{

    /**
     * Receives every error first through handleError and supplies the Activity that each dialog
     * needs.
     */
    private final BaseView view;

    /**
     * Read only for the grain-shortage case, where it is passed to the buy-power dialog. It is
     * null when either of the first two constructors is used.
     */
    private final GamePresenter presenter;

    /**
     * Calls the String-only super constructor, which sets no context and turns showDialog off, so
     * no progress dialog is shown. The text still becomes getMsg().
     */
    public GameSubscriber(BaseView view) {
        super("正在请求资源");
        this.view = view;
        this.presenter = null;
    }

    /**
     * The progress dialog appears only if both view.getActivity() and text are non-null.
     */
    public GameSubscriber(BaseView view, String text) {
        super(view.getActivity(), text);
        this.view = view;
        this.presenter = null;
    }

    public GameSubscriber(GamePresenter presenter, BaseView view, String text) {
        super(view.getActivity(), text);
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    protected void onError(int code, String result) {
        // A true result from the view means it has dealt with the error, so no dialog opens here.
        if(view.handleError(code, result)){
            return;
        }

        switch (code){
            case IResponseCode.RC_NO_ENOUGH_TONGQIAN:
                CommonDialogs.showLackCoinDialog(view.getActivity());
                break;
            case IResponseCode.RC_NO_ENOUGH_YUANBAO:
                CommonDialogs.showLackGoldDialog(view.getActivity());
                break;
            case IResponseCode.RC_NO_ENOUGH_LIANGCAO:
                CommonDialogs.showBuyPowerDialog(presenter, view.getActivity());
                break;
            case IResponseCode.RC_NO_ENOUGH_SKILLPOINT:
                CommonDialogs.showLackSkillPointDialog(view.getActivity());
                break;
            case IResponseCode.RC_NO_ENOUGH_TIMES:
                // getMsg() returns the subscriber's own request text, not the server's result
                // string. For example, text "购买粮草" falls through to the VIP dialog as
                // "购买粮草次数不足，提升贵宾等级可以获得更多购买次数".
                if(getMsg() != null && getMsg().contains("群雄令不足")) {
                    MessageDialog.newBuilder(view.getActivity())
                            .setContent(getMsg())
                            .build()
                    ;
                }else{
                    CommonDialogs.showVipDialog(view.getActivity(), getMsg() + "次数不足，提升贵宾等级可以获得更多购买次数");
                }
                break;
            case IResponseCode.RC_NO_ENOUGH_SWEEP_TICKET:
                CommonDialogs.showLackSweepTicketDialog(view.getActivity());
                break;
            // On confirm, the app restarts from the view's Activity.
            case IResponseCode.RC_TOKEN_EXPIRED: {
                MessageDialog.newBuilder(view.getActivity())
                        .setContent("您的登录已经失效,点击确定重新连接")
                        .setConfirmCallback(() -> {
                            AppRestarter.restartApp(view.getActivity());
                            return true;
                        })
                        .build();
            }
            break;
            case IResponseCode.RC_INVALID_MOBILE_OR_PASSWORD:{
                MessageDialog.newBuilder(view.getActivity())
                        .setContent("您的用户名或者密码错误!")
                        .build()
                ;
                break;
            }
            // Codes with no case here, including 301 and 302 from network failures and 501 from a
            // null response, reach the view's generic error display.
            default:
                view.showError(code, result);
                break;
        }
    }
}
