/*
 * Final class with no members, so it holds no state and no behavior.
 */
package app.chat.ui;

public final class ChatUtils
{
}
