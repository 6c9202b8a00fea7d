/**
 * Layout of the mission messages 40..43 in the sliding panel of GameCanvas: one row per message,
 * column 0 the message id, column 1 the text's y offset below baseY and column 2 its line count
 * (the nbLignes of drawWrappedText, which draws one line more).
 */
public interface SpriteLayout
{
    int[][] spriteBoxes = {
        {40, 10, 7},
        {41, 10, 7},
        {42, 10, 7},
        {43, 10, 7}
    };
}
