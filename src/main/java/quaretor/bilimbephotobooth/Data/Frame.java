/*
 * Holds one frame's image path, filled from JSON by field name; MainActivity loads the first
 * frame's path.
 */
package quaretor.bilimbephotobooth.Data;

public class Frame {

    private String frame_path;

    public String getFrame_path() {
        return frame_path;
    }
}
