/*
 * Names the two properties a toggle-mode click can flip on a frame.
 */
package dev.privoto.invisibleitemframes.enums;

public enum EToggleType {
    VISIBILITY, GLOW
}
