// Stand-in for the Huawei banner, which no registry serves: a plain coloured view of
// the banner's size that reports its impression once it is attached to a window.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;

/**
 * Shows a plain coloured fill instead of a fetched ad, and loadAd calls the listener before it
 * returns, where the real banner reports the load later, after a network request.
 */
public class BannerView extends View {
    private String m_adId = "";
    private BannerAdSize m_size = BannerAdSize.BANNER_SIZE_360_57;
    private AdListener m_listener = new AdListener();
    private boolean m_loaded = false;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setAdId(String adId) {
        m_adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        m_size = size;
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdParam param) {
        m_loaded = HwAds.load(m_adId, m_listener);
    }

    public void destroy() {
        m_loaded = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(m_size.width * density), Math.round(m_size.height * density));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (m_loaded) {
            m_listener.onAdImpression();
        }
    }
}
