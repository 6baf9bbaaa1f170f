// Stand-in for the emojicon library (io.github.rockerhieu.emojicon), which no registry serves: a grid of emoji;
// tapping one tells the hosting activity.
package io.github.rockerhieu.emojicon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment {
    /**
     * The real grid shows the emoji of a category passed in its arguments; this one always shows
     * these code points as system-drawn text.
     */
    static final int[] CODE_POINTS = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A,
            0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F622, 0x1F62D, 0x1F621, 0x1F44D, 0x1F44F, 0x1F64F,
            0x2764, 0x1F389, 0x1F339, 0x1F31F};

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(8);
        final String[] items = new String[CODE_POINTS.length];
        for (int i = 0; i < CODE_POINTS.length; i++) {
            items[i] = new String(Character.toChars(CODE_POINTS[i]));
        }
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, items));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof OnEmojiconClickedListener) {
                ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(new Emojicon(items[position]));
            }
        });
        return grid;
    }
}
