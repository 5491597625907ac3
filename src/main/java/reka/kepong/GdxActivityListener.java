/*
 * Callbacks that the game core calls on the host platform for dialogs, toasts, ad height, sign-in,
 * match start, moves, scores and achievements.
 */
package reka.kepong;

public interface GdxActivityListener {
    void ShowGameDialog();

    int GetAdHeight();

    void ShowDialog(String title, String message);

    void SignInGPlus();

    void SignOutGPlus();

    void StartFriendGame();

    void StartQuickGame();

    void ShowToast(String message);

    void SubmitMove(int x, int y);

    void SubmitScore(long score, byte flag);

    void UnlockArchivement(int aId, int incStep);
}
