/*
 * Shows a full-screen, cancellable summary of the heroes and items obtained, as HTML text in one
 * TextView. The builder stores both lists on the dialog and then shows it. initEventAndData sets
 * up the toolbar and fills the text from those lists through buildContent. The text is built only
 * there, so changing the lists afterwards does not refresh what is shown.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.support.Fusion;

import java.util.List;

public class PickResultDialog extends AbstractBaseDialog {

    private List<Things> things;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private List<Hero> heroes;

    @BindView(R.id.content)
    TextView tvContent;

    @Override
    protected int getLayout() {
        return R.layout.dialog_maolu_result;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);
        // The toolbar's back arrow cancels the dialog, just as back and an outside tap do.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");
        // Html.fromHtml turns the strong, big, font color and br tags into styled spans. The
        // markup itself is never shown to the user.
        tvContent.setText(Html.fromHtml(buildContent()));
        tvContent.setTypeface(App.getTypeface());
    }

    private void onNavigationClick(View view) {
        cancel();
    }

    /**
     * Writes a hero section and then an item section, and leaves out any section whose list is
     * null or empty. If both are empty, the result is an empty string. A hero marked as a fragment
     * gets an extra note. For example, a fragment of level 2 adds a note that it became 2 cards
     * named after its type.
     */
    private String buildContent() {
        StringBuilder builder = new StringBuilder();

        if (!Fusion.isEmpty(heroes)) {
            builder.append("<p><strong><big>获取武将:</big></strong></p>");
            for (Hero hero : heroes) {
                builder.append("<strong><font color='green'>" + hero.getTitle() + ";</font></strong>");
                if (hero.isFragment()) {
                    builder.append(" 该武将已经存在 ,转换为" + hero.getLevel() + "张" + hero.getType().getName() + "卡牌;");
                }
                builder.append("<br>");
            }
        }

        if (!Fusion.isEmpty(things)) {
            builder.append("<big><strong>获取物品:</big></strong><br>");
            builder.append("<ul>");
            for (Things one : things) {
                // Each item goes on its own line as its title with its count, followed by a
                // semicolon.
                builder.append(one.getTitleWithCount() + ";<br>");
            }
        }

        return builder.toString();
    }

    public PickResultDialog(Context context) {
        super(context);
    }

    public void setThings(List<Things> things) {
        this.things = things;
    }

    public void setHeroes(List<Hero> heroes) {
        this.heroes = heroes;
    }

    /**
     * Both with-methods are optional. build shows the dialog and returns it.
     */
    public static class Builder {
        private final PickResultDialog dialog;

        public Builder(Context context) {
            this.dialog = new PickResultDialog(context);
        }

        public Builder withHeroes(List<Hero> heroes) {
            this.dialog.setHeroes(heroes);
            return this;
        }

        public Builder withThings(List<Things> things) {
            this.dialog.setThings(things);
            return this;
        }

        public PickResultDialog build() {
            this.dialog.show();
            return this.dialog;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }
}
