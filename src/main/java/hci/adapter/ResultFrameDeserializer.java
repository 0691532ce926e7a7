package hci.adapter;

import android.util.Log;

import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import java.lang.reflect.Type;

import t9.k_2;
import t9.l_2;
import t9.m_2;
import t9.p_2;

/**
 * Custom deserializer that is able to determine the type of the HCI service result object by the service method.
 */
public class ResultFrameDeserializer implements l_2 {

    @Override
    public HCIServiceResultFrame b(m_2 json, Type typeOfT, k_2 context) {
        HCIServiceResultFrame hciServiceResultFrame = new HCIServiceResultFrame();

        p_2 object = json.j();
        m_2 id = object.p("id");
        if (id != null) {
            hciServiceResultFrame.setId(id.l());
        }
        m_2 err = object.p("err");
        if (err != null) {
            HCIServiceError serviceError = HCIServiceError.fromValue(err.l());
            hciServiceResultFrame.setErr(serviceError);
        }
        m_2 errTxt = object.p("errTxt");
        if (errTxt != null) {
            hciServiceResultFrame.setErrTxt(errTxt.l());
        }
        m_2 errTxtOut = object.p("errTxtOut");
        if (errTxtOut != null) {
            hciServiceResultFrame.setErrTxtOut(errTxtOut.l());
        }
        m_2 meth = object.p("meth");
        if (meth != null) {
            HCIServiceMethod method = HCIServiceMethod.fromValue(meth.l());
            hciServiceResultFrame.setMeth(method);
            // The result class is HCIServiceResult_ plus the method name, with every
            // "Subscription" shortened to "Subscr". For example, "FooSubscription" becomes
            // HCIServiceResult_FooSubscr.
            String methodClassName = meth.l().replace("Subscription", "Subscr");
            try {
                Class<?> methodClass = Class.forName(HCIServiceResult.class.getName() + '_' + methodClassName);
                HCIServiceResult result = context.a(object.r("res"), methodClass);
                hciServiceResultFrame.setRes(result);
            } catch (Exception e) {
                Log.e(ResultFrameDeserializer.class.getSimpleName(), String.valueOf(e.getClass()) + " on deserializing HCIServiceResult_" + methodClassName, e);
                // Here we know which class would expect the response, which is useful for debugging
                // We simply return null instead of crashing the whole response
                hciServiceResultFrame.setRes(null);
            }
        }

        return hciServiceResultFrame;
    }
}
