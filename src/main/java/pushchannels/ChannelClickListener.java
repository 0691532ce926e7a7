/*
 * Builds a multi-choice dialog from the ChannelRepository channel list, pre-checking channels
 * whose id is in the view model's selectedChannels, and writes each tick straight back to the view
 * model.
 */
package pushchannels;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.push.channels.ChannelRepository;
import app.push.subscriptions.PushSubscribeScreen;

import de.talnolor.data.Channel;

import java.util.List;

import pushmodel.PushSubscribeViewModel;

/**
 * Opens the choice of channels of the subscribe screen.
 */
public final class ChannelClickListener implements View.OnClickListener {
    public final PushSubscribeScreen screen;

    public ChannelClickListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final PushSubscribeViewModel viewModel = screen.viewModel;
        final List<Channel> channels = ChannelRepository.getChannels(screen.requireContext());
        List<String> selected = viewModel.selectedChannels.getValue();
        // items and checked follow the channel list's order, so the index which given to the
        // dialog listener maps back to the same channel.
        CharSequence[] items = new CharSequence[channels.size()];
        boolean[] checked = new boolean[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            items[i] = channels.get(i).getName();
            // A null selection leaves every box unchecked instead of failing.
            checked[i] = selected != null && selected.contains(channels.get(i).getId());
        }
        new AlertDialog.Builder(screen.requireContext())
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Each tick is applied at once through setChannel, so the OK button only
                        // closes the dialog and no cancel step undoes earlier ticks.
                        viewModel.setChannel(channels.get(which).getId(), isChecked);
                    }
                })
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, null)
                .show();
    }
}
