/*
 * Binds each permit level as a list row for either the primary or the premium reward track, chosen
 * by tabType. bindLevel builds the title, the first reward's avatar (through an LRU bitmap cache
 * keyed by the avatar string) and a status label. It then tags the holder view with the row
 * position and reward list. A click on the holder reads those tags back and passes level, tab,
 * current claim status and rewards to OnClaimListener.
 */
package com.evlelix.sanguo.view.boat.permit;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.DragonPermitResponse;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.CurrencyUtil;

import java.util.List;

public class DragonPermitAdapter extends BaseQuickAdapter<DragonPermitResponse.DragonPermitLevelInfo, BaseViewHolder> {

    /**
     * Loaded once in the constructor from the resource manager; bindLevel reads its thing name for
     * ZongZi rewards.
     */
    public DragonActivitySetting activitySetting;
    private OnClaimListener claimListener;

    /**
     * 0 selects the primary rewards and status; any other value selects the premium ones, and 1
     * also prefixes the title while locked.
     */
    private int tabType;
    private boolean unlocked;
    private LruCache<String, Bitmap> bitmapCache;

    /**
     * Shared by every row; it relies on the position and reward tags set in bindLevel, so it must
     * only be attached to views tagged there.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.tag_position);
            List<Things> thingsList = (List<Things>) v.getTag(R.id.tag_rewards);
            DragonPermitResponse.DragonPermitLevelInfo item = getItem(position);
            if(item != null) {
                int status = tabType == 0 ?
                        item.getPrimaryClaimStatus() : item.getPremiumClaimStatus();
                claimListener.onClaim(item.getLevel(), tabType, status, thingsList);
            }
        }
    };

    public DragonPermitAdapter(int layoutResId, @Nullable List<DragonPermitResponse.DragonPermitLevelInfo> data) {
        super(layoutResId, data);
        activitySetting = App.resourceManager.getDragonActivity();
        // Max memory in KB, so the cache budget and sizeOf use the same unit; for example 256 MB
        // gives 262144 KB and a cache of 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 取可用内存的1/8作为缓存
        int cacheSize = maxMemory / 8;
        // 设置图片缓存大小为程序最大可用内存的1/8
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public void setClaimListener(OnClaimListener claimListener) {
        this.claimListener = claimListener;
    }

    /**
     * When forced is false only the field changes, so existing rows keep the old tab until the
     * caller refreshes them; an unchanged tab does nothing.
     */
    public void setTabType(int tabType, boolean forced) {
        if(this.tabType != tabType) {
            this.tabType = tabType;
            if(forced)
                notifyDataSetChanged();
        }
    }

    public void setUnlocked(boolean unlocked) {
        if(this.unlocked != unlocked) {
            this.unlocked = unlocked;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DragonPermitResponse.DragonPermitLevelInfo levelInfo) {
        bindLevel(helper, levelInfo);
    }

    private Bitmap getCachedBitmap(String key) {
        return bitmapCache.get(key);
    }

    private void cacheBitmap(String key, Bitmap bitmap) {
        // Only the first bitmap stored for a key is kept, and a null bitmap is skipped since
        // LruCache rejects null values.
        if(getCachedBitmap(key) == null && bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
    }

    protected void bindLevel(BaseViewHolder helper, DragonPermitResponse.DragonPermitLevelInfo levelInfo) {

        List<Things> thingsList = tabType == 0 ? levelInfo.getPrimaryRewards() : levelInfo.getPremiumRewards();
        int status = tabType == 0 ? levelInfo.getPrimaryClaimStatus() : levelInfo.getPremiumClaimStatus();

        // 未解锁, 或等级和经验要求
        String title = (tabType == 1 && !unlocked ? "未解锁，" : "") + App.getAppContext().getString(R.string.dragon_permit_level_title, levelInfo.getLevel());
        if(thingsList != null && !thingsList.isEmpty()) {
            // The required experience is added only while the reward is not yet claimable (status
            // 0).
            if(status == 0)
                title += App.getAppContext().getString(R.string.dragon_permit_need_exp, levelInfo.getRequiredExp());
            Things things = thingsList.get(0);
            // ZongZi rewards take their display name from the activity setting; other types use
            // the enum's own name.
            if(things.getType() == ThingType.ZongZi)
                title += activitySetting.getThingName();
            else
                title += things.getType().getName();
        }
        helper.setText(R.id.title, title);

        if(thingsList != null && !thingsList.isEmpty()) {
            String avatar = thingsList.get(0).getAvatar();
            // A cache miss falls through to Resource.loadBitmap, and the result is cached only
            // when loading succeeds.
            Bitmap bitmap = getCachedBitmap(avatar);
            if(bitmap != null) {
                helper.setImageBitmap(R.id.avator, bitmap);
            } else {
                bitmap = Resource.loadBitmap(App.getAppContext(), avatar);
                if(bitmap != null) {
                    cacheBitmap(avatar, bitmap);
                    helper.setImageBitmap(R.id.avator, bitmap);
                }
            }
            helper.setVisible(R.id.avator, View.VISIBLE);
        } else {
            helper.setVisible(R.id.avator, View.GONE);
        }

        String gadget = "";
        // 0 shows the first reward's formatted count, 1 the claimable text, 2 the claimed text;
        // any other status leaves the label empty.
        switch(status) {
            case 0:
                if(thingsList != null && !thingsList.isEmpty())
                    gadget += CurrencyUtil.formatCurrency(thingsList.get(0).getCount());
                break;
            case 1:
                gadget = App.getAppContext().getString(R.string.dragon_permit_claimable);
                break;
            case 2:
                gadget = App.getAppContext().getString(R.string.dragon_permit_claimed);
                break;
            default:
                break;
        }
        helper.setText(R.id.gadget, gadget);
        helper.setVisible(R.id.gadget, View.VISIBLE);

        View holder = helper.getView(R.id.holder);
        // Without a listener the holder gets no tags or click handler, which keeps clickListener
        // from running against untagged views.
        if(claimListener != null && holder != null) {
            holder.setTag(R.id.tag_position, helper.getAdapterPosition());
            holder.setTag(R.id.tag_rewards, thingsList);
            holder.setOnClickListener(clickListener);
        }
    }

    public interface OnClaimListener {
        void onClaim(int level, int type, int status, List<Things> thingsList);
    }
}
