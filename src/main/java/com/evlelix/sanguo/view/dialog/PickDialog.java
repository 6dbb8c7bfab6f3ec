/*
 * Shows one pick outcome: a single hero or item, with its name, its picture and a sound. Callers
 * get the dialog from newBuilder(...).build(), which shows it, and then pass the result to
 * showResult. showResult may rewrite the result it is given. When the last item obtained converts
 * into a hero card, it stores a fragment Hero and the toHeroCard flag back into the result object,
 * so the caller sees those changes too.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.result.SinglePickResult;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import java.util.List;

public class PickDialog extends AbstractBaseDialog {

    @BindView(R.id.title)
    TextView tvTitle;

    @Override
    protected int getLayout() {
        return R.layout.dialog_pick_result;
    }

    @BindView(R.id.name)
    TextView tvName;

    @BindView(R.id.avator)
    ImageView avatorView;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Neither the back key nor a tap outside closes this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullScreen(false);
    }

    public PickDialog(Context context) {
        super(context);
    }

    public void showResult(@NonNull SinglePickResult result) {

        List<Things> thingsGot = result.getThingsGot();

        // Only the last entry of thingsGot is checked. A null or empty list skips the conversion
        // entirely.
        if (!Fusion.isEmpty(thingsGot)) {
            Things things = thingsGot.get(thingsGot.size() - 1);
            if (things.isHeroToCard()) {
                Hero hero = new Hero();
                hero.setType(things.getType().getHeroType());
                // The count becomes the hero level and is narrowed to int. For example, a card
                // entry with count 3 gives a fragment hero of level 3.
                hero.setLevel((int) things.getCount());
                hero.setFragment(true);
                result.setHeroGot(hero);
                result.setToHeroCard(true);
            }
        }

        // A hero takes priority over the item: either the one just built above or one the caller
        // already set. The last item is shown only when heroGot is null. If there is no hero and
        // the list is empty, the views are left unchanged and no sound plays.
        Hero heroGot = result.getHeroGot();
        if (heroGot != null) {
            tvName.setText(heroGot.getType().getName());
            avatorView.setImageBitmap(Resource.loadBitmap(App.getAppContext(), heroGot.getAvatar()));

            SoundEffects.playEffect(Resource.getEffect("新武将"));
        } else if (!Fusion.isEmpty(thingsGot)) {
            Things things = thingsGot.get(thingsGot.size() - 1);
            tvName.setText(things.getTitleWithCount());
            avatorView.setImageBitmap(Resource.loadBitmap(App.getAppContext(), things.getAvatar()));

            SoundEffects.playEffect(Resource.getEffect("新物品"));
        }
    }

    /**
     * Holds one dialog per builder, so calling build twice calls show twice on the same instance.
     */
    public static class Builder {
        private final PickDialog dialog;

        public Builder(Context context) {
            this.dialog = new PickDialog(context);
        }

        public PickDialog build() {
            this.dialog.show();
            return this.dialog;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }
}
