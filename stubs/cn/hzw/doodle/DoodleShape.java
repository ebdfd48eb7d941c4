// Stand-in for the Doodle library's cn.hzw.doodle.DoodleShape (free-hand strokes only).
package cn.hzw.doodle;

public enum DoodleShape {
    HAND_WRITE
}
