/*
 * Looks up the carrier for an IP address through the speed API and turns the reply's organization
 * name into a localized carrier label for the view. getCarrierByIp starts the request under the
 * ACTION_CARRIERBYIP tag. subscribeSuccess then picks out results carrying that tag and a
 * CarrierBean, and passes everything else on to the base presenter.
 */
package com.huawei.genexcloud.speedtest.presenter;

import android.text.TextUtils;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.mvp.presenter.HttpPresenter;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.api.SpeedApi;
import com.huawei.genexcloud.speedtest.base.mvp.presenter.DataPresenter;
import com.huawei.genexcloud.speedtest.beans.CarrierBean;
import com.huawei.genexcloud.speedtest.view.ICarrierView;
import com.huawei.hms.network.speedtest.common.utils.StringUtil;

import io.reactivex.Observable;

public class CarrierPresenter extends DataPresenter {

    private static final String TAG = ICarrierView.class.getSimpleName();
    public static final String ACTION_CARRIERBYIP = "action_carrierbyip";

    private ICarrierView mICarrierView;

    public CarrierPresenter(ICarrierView view) {
        super(view);
        this.mICarrierView = view;
    }

    public void getCarrierByIp(final String ip) {
        // The just("").flatMap wrapper delays creating the HTTP call until the chain is
        // subscribed.
        doRxSubscribeResponse(ACTION_CARRIERBYIP,
                Observable.just("").flatMap(s -> HttpPresenter.http(SpeedApi.class).getCarrierByIp(ip)),
                true);
    }

    @Override
    protected boolean subscribeSuccess(String action, Object data) {
        // Only this action with a CarrierBean payload is handled here. Other actions or payload
        // types fall through to the base class.
        if (StringUtil.isEqual(action, ACTION_CARRIERBYIP) && (data instanceof CarrierBean)) {
            // If there is no view, the result is reported as not handled.
            if (mICarrierView == null) {
                return false;
            }
            CarrierBean carrierBean = (CarrierBean) data;
            // The org name must match one of two exact spellings. For example, "China Mobile" or
            // "CHINA MOBILE" maps to the china_mobile string, but "china mobile" matches no
            // branch.
            if (TextUtils.equals(carrierBean.getOrg(), "China Mobile")
                    || TextUtils.equals(carrierBean.getOrg(), "CHINA MOBILE")) {
                mICarrierView.getCarrierSuccess(FoundEnvironment.getApplication()
                        .getString(R.string.china_mobile));
            } else if (TextUtils.equals(carrierBean.getOrg(), "China Telecom")
                    || TextUtils.equals(carrierBean.getOrg(), "CHINA TELECOM")) {
                mICarrierView.getCarrierSuccess(FoundEnvironment.getApplication()
                        .getString(R.string.china_telecom));
            } else if (TextUtils.equals(carrierBean.getOrg(), "China Unicom")
                    || TextUtils.equals(carrierBean.getOrg(), "CHINA UNICOM")) {
                mICarrierView.getCarrierSuccess(FoundEnvironment.getApplication()
                        .getString(R.string.china_unicom));
            }
            // Returns true even when no carrier matched, so an unknown org reaches neither the
            // view nor the base handler.
            return true;
        }
        return super.subscribeSuccess(action, data);
    }

}
