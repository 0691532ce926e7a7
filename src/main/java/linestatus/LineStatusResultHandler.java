/*
 * Turns the loader's Result into a call on LineInfoCallback: a Success passes its LineStatus on,
 * and anything else calls onLineStatusFailed without the exception.
 */
package linestatus;

import de.talnolor.utils.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lineinfo.LineInfoCallback;

import model.LineStatus;

/**
 * Hands a loaded line status, or the failure, to the line info screen.
 */
public class LineStatusResultHandler implements Function1<Result<LineStatus>, Unit> {

    public final LineInfoCallback callback;

    public LineStatusResultHandler(LineInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public Unit invoke(Result<LineStatus> result) {
        if (result instanceof Result.Success) {
            callback.onLineStatusLoaded(((Result.Success<LineStatus>) result).getValue());
        } else {
            callback.onLineStatusFailed();
        }
        // Function1 must return a value; Unit.INSTANCE stands for none.
        return Unit.INSTANCE;
    }
}
