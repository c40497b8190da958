package unnamed;

import io.dalvitor.App;

import org.json.JSONObject;

/**
 * Kind 0 runs once the license state is loaded: it sends the activation code the user entered
 * (replace set when the user agreed to move the license to this device) and lets DispatchTask8
 * report the outcome to the waiting function as (message, host to replace), a null message
 * meaning success.
 */
public final class PurchaseRequestTask implements Task2 {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object third;

    public PurchaseRequestTask(Object first, boolean flag, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        String code = (String) this.first;
        BinaryFunction onResult = (BinaryFunction) this.third;
        JSONObject body;
        try {
            body = LicenseManager.deviceInfo().put("code", code).put("replace", this.flag);
        } catch (Throwable th) {
            onResult.apply(Strings.format("激活服务器响应异常", new Object[0]), null);
            return Unit.INSTANCE;
        }
        App.executor.execute(new DispatchTask8(body, code, onResult, 13));
        return Unit.INSTANCE;
    }
}
