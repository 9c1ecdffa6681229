package app.oaid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import app.util.log.Logger;

/**
 * Reads the device's OAID through the MSA SDK (OaidInit must have loaded it). The listener hears
 * of a non-empty OAID only; on a device without OAID support it is never called.
 */
public class OaidHelper implements IIdentifierListener {

    public interface IdsListener {
        void onOaidAvailable(@NonNull String oaid);
    }

    private final IdsListener listener;

    public OaidHelper(IdsListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        try {
            int code = MdidSdkHelper.InitSdk(context, true, this);
            Logger.log("OAID init code " + code);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (!isSupport || supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        if (!TextUtils.isEmpty(oaid) && listener != null) {
            listener.onOaidAvailable(oaid);
        }
    }
}
