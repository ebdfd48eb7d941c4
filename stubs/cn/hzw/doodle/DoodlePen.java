// Stand-in for the Doodle library's cn.hzw.doodle.DoodlePen.
package cn.hzw.doodle;

public enum DoodlePen {
    BRUSH, ERASER
}
