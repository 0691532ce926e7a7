/*
 * A Kotlin coroutine body written as a Function2 object. When it is invoked, it marks the view
 * model's messages as read with the stored context and returns Unit at once, without suspending.
 */
package app.notification;

import android.content.Context;

import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block run when the message list pauses: the shown messages count as seen.
 */
public final class MessageListPauseBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PushMessageListViewModel viewModel;
    public final Context context;
    public final Continuation<? super Unit> completion;

    public MessageListPauseBlock(PushMessageListViewModel viewModel, Context context, Continuation<? super Unit> completion) {
        this.viewModel = viewModel;
        this.context = context;
        this.completion = completion;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Runs on the thread of the coroutine; returning Unit.INSTANCE rather than the suspension
        // marker tells the caller the block has finished.
        viewModel.markMessagesRead(context);
        return Unit.INSTANCE;
    }
}
