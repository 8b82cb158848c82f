package io.fun.groo.plugin.base.entity;

/**
 * How the player reached the role login: automatically or by a click.
 */
public enum LoginType {
    AUTO,
    CLICK
}
