package com.sk.baselib.view;

/**
 * Layout of a group avatar made of up to five member avatars (used by JoinBitmaps): the tile
 * scale, each tile's offset inside the square and the angle of the notch cut where a tile
 * overlaps its neighbour (360 = no notch).
 */
public final class JoinLayout {

    private static final int MAX = 5;

    private JoinLayout() {
    }

    /** The most avatars a group avatar shows. */
    public static int max() {
        return MAX;
    }

    /**
     * {tile scale relative to the square's side, gap between tiles as a fraction of the side}.
     * One avatar fills the square; two to four use half-size tiles; five use third-size tiles.
     */
    public static float[] size(int count) {
        switch (count) {
            case 1:
                return new float[]{1f, 0f};
            case 2:
            case 3:
            case 4:
                return new float[]{0.5f, 0f};
            default:
                return new float[]{1f / 3f, 0f};
        }
    }

    /** Notch angle of each tile; 360 leaves a tile whole. */
    public static float[] rotation(int count) {
        float[] r = new float[Math.max(count, 0)];
        for (int i = 0; i < r.length; i++) {
            r[i] = 360;
        }
        return r;
    }

    /**
     * Top-left corner {x, y} in pixels of tile index (0-based) when count tiles of side
     * size * len[0] are laid out in a square of side size.
     */
    public static float[] offset(int count, int index, float size, float[] len) {
        float tile = size * len[0];
        switch (count) {
            case 1:
                return new float[]{0f, 0f};
            case 2:
                // side by side, centred vertically
                return new float[]{index * tile, (size - tile) / 2f};
            case 3:
                // one on top (centred), two below
                if (index == 0) {
                    return new float[]{(size - tile) / 2f, 0f};
                }
                return new float[]{(index - 1) * tile, tile};
            case 4:
                return new float[]{(index % 2) * tile, (index / 2) * tile};
            default:
                // two on top (centred), three below, the pair centred vertically in the square
                float top = (size - 2 * tile) / 2f;
                if (index < 2) {
                    return new float[]{(size - 2 * tile) / 2f + index * tile, top};
                }
                return new float[]{(index - 2) * tile, top + tile};
        }
    }
}
