/*
 * Returns each fixed piece of user-facing text from its own static method, so screens call for
 * example Strings.backLabel() rather than holding the literal themselves. A method returning one
 * text returns a string literal, which Java interns, so repeated calls yield the same object. The
 * three array methods build a new array on every call, so a caller may change its copy without
 * affecting later results. Several methods return identical text, and each must be edited on its
 * own. Some texts are fragments meant to be joined with a value, and they keep the leading or
 * trailing space that the join needs.
 */
package unnamed;

/**
 * The game's labels and messages, one static method per text.
 */
public class Strings {
    public static String acceptInviteLabel() {
        return "Accept";
    }

    public static String addFriendLabel() {
        return "Add friend";
    }

    /**
     * Returns the same text as moneyLabel, but the two are separate methods, so rewording one
     * leaves the other unchanged.
     */
    public static String amountLabel() {
        return "Money";
    }

    /**
     * Ends with a space so that an appended amount reads as one sentence, as in "The highest
     * amount is 500".
     */
    public static String amountTooHighMessage() {
        return "The highest amount is ";
    }

    /**
     * StatsScreen puts this text on its right soft key; rightKeyLabel and subMenuRightLabel return
     * the same "Back" but are separate methods.
     */
    public static String backLabel() {
        return "Back";
    }

    public static String buyLabel() {
        return "Buy";
    }

    public static String priceLabel() {
        return "Price";
    }

    public static String heldLabel() {
        return "Held";
    }

    public static String quantityLabel() {
        return "Quantity";
    }

    public static String ownedText() {
        return "Owned";
    }

    public static String cameraModeText() {
        return "Free camera";
    }

    public static String cellLocked() {
        return "This slot is locked";
    }

    public static String clearAllLabel() {
        return "Delete all";
    }

    public static String closeLabel() {
        return "Close";
    }

    public static String leaveBattleLabel() {
        return "Leave battle";
    }

    /**
     * Paired with declineLabel below as the Yes and No of a question.
     */
    public static String confirmLabel() {
        return "Yes";
    }

    public static String declineLabel() {
        return "No";
    }

    /**
     * Three empty-list texts come together here: emptyLobbyTitle is the heading, and this hint and
     * emptyLobbyNote are the lines under it.
     */
    public static String emptyLobbyHint() {
        return "Nobody is online right now.";
    }

    public static String emptyLobbyNote() {
        return "Try again later.";
    }

    public static String emptyLobbyTitle() {
        return "The list is empty";
    }

    public static String emptySlot() {
        return "This slot is empty";
    }

    public static String changePasswordLabel() {
        return "Change password";
    }

    public static String rankingLabel() {
        return "Ranking";
    }

    public static String messagesLabel() {
        return "Messages";
    }

    public static String myProfileLabel() {
        return "My profile";
    }

    public static String playerDetailsLabel() {
        return "Player details";
    }

    public static String roomsLabel() {
        return "Rooms";
    }

    public static String tutorialLabel() {
        return "Tutorial";
    }

    public static String playersLabel() {
        return "Players";
    }

    public static String upgradesLabel() {
        return "Upgrades";
    }

    /**
     * BattleTest expects GameScreen.resultText to equal this text once the fighter in slot 1 dies.
     * The test compares through this method, so the wording can change without a test edit.
     */
    public static String firstTeamResultText() {
        return "Team A wins";
    }

    public static String leaveRoomLabel() {
        return "Leave room";
    }

    public static String itemsMenuLabel() {
        return "Items";
    }

    public static String tutorialShootText() {
        return "Hold fire to set the power and release it to shoot. Knock the target off its ledge!";
    }

    public static String friendNameTitle() {
        return "Player name";
    }

    /**
     * Returns the same "Please wait..." as waitingText and statusText; each of the three must be
     * changed separately.
     */
    public static String inviteWaitText() {
        return "Please wait...";
    }

    public static String tutorialAimText() {
        return "Aim with up and down.";
    }

    public static String helpLabel() {
        return "Help";
    }

    public static String helpText() {
        return "Select a message to read it. Options: delete, delete all, reply.";
    }

    public static String hideTextLabel() {
        return "Hide text";
    }

    public static String inviteAcceptedText() {
        return "Invitation accepted";
    }

    public static String inviteLabel() {
        return "Invite";
    }

    public static String playerReadyText() {
        return "This player is ready";
    }

    public static String leftKeyLabel() {
        return "Select";
    }

    /**
     * Paired with limitSuffix: the prefix ends with a space and the suffix starts with one, so a
     * count placed between them reads "You can carry only 3 of this item".
     */
    public static String limitPrefix() {
        return "You can carry only ";
    }

    public static String limitSuffix() {
        return " of this item";
    }

    public static String limitText() {
        return "You already hold the most you can";
    }

    public static String skipTurnLabel() {
        return "Skip turn";
    }

    public static String oldPasswordTitle() {
        return "Old password";
    }

    public static String listHeader() {
        return "Player";
    }

    public static String newPasswordTitle() {
        return "New password";
    }

    public static String newPasswordAgainTitle() {
        return "New password again";
    }

    public static String loginTitle() {
        return "Log in";
    }

    public static String accountLabel() {
        return "Account";
    }

    public static String playLabel() {
        return "Play";
    }

    public static String eventsLabel() {
        return "Events";
    }

    public static String mainMenuRightLabel() {
        return "Exit";
    }

    public static String shopLabel() {
        return "Shop";
    }

    /**
     * StatsScreen draws this text centred at the top as its page title.
     */
    public static String statsLabel() {
        return "Stats";
    }

    public static String websiteLabel() {
        return "Website";
    }

    public static String websitePrompt() {
        return "This opens the browser and closes the game. Continue?";
    }

    public static String mapSelectedText() {
        return "Map selected, please wait...";
    }

    public static String exitPrompt() {
        return "Exit the game?";
    }

    public static String mismatchText() {
        return "The passwords do not match";
    }

    /**
     * StatsScreen appends ": ", the player's money and "~" to this text, giving for example
     * "Money: 120~".
     */
    public static String moneyLabel() {
        return "Money";
    }

    /**
     * StatsScreen appends ": " and the player's name, giving for example "Name: alice".
     */
    public static String nameLabel() {
        return "Name";
    }

    public static String neutralResultText() {
        return "Draw";
    }

    public static String noMessagesText() {
        return "No messages";
    }

    public static String nextLabel() {
        return "Next";
    }

    public static String notEnoughMoneyText() {
        return "Not enough money";
    }

    public static String notOwned() {
        return "You don't own this item";
    }

    public static String refreshLabel() {
        return "Refresh";
    }

    public static String openLabel() {
        return "Open";
    }

    /**
     * Both optionLabel and optionsLabel return "Options"; they share no code, so each must be
     * changed on its own.
     */
    public static String optionLabel() {
        return "Options";
    }

    public static String optionsLabel() {
        return "Options";
    }

    public static String passwordLabel() {
        return "Password";
    }

    public static String pointsLabel() {
        return "Points";
    }

    public static String purchaseSentText() {
        return "Buying, please wait...";
    }

    public static String registerTitle() {
        return "Register";
    }

    public static String removeLabel() {
        return "Delete";
    }

    public static String removeMessage() {
        return "Removing";
    }

    public static String replyLabel() {
        return "Reply";
    }

    /**
     * Ends with a space because a name is expected to follow, giving for example "Reply to bob".
     */
    public static String replyPrompt() {
        return "Reply to ";
    }

    public static String requestingText() {
        return "Loading";
    }

    public static String retypePrompt() {
        return "Type the password again";
    }

    public static String rightKeyLabel() {
        return "Back";
    }

    public static String chooseMapLabel() {
        return "Choose map";
    }

    public static String secondTeamResultText() {
        return "Team B wins";
    }

    /**
     * Returns the same "Select" as leftKeyLabel.
     */
    public static String selectLabel() {
        return "Select";
    }

    public static String sendingText() {
        return "Sending...";
    }

    public static String showTextLabel() {
        return "Show text";
    }

    public static String statusText() {
        return "Please wait...";
    }

    public static String subMenuRightLabel() {
        return "Back";
    }

    public static String setBetLabel() {
        return "Set bet";
    }

    public static String tooSoon() {
        return "Please wait before sending again";
    }

    public static String chatLabel() {
        return "Chat";
    }

    /**
     * Returns the same "Free camera" as cameraModeText.
     */
    public static String freeCameraLabel() {
        return "Free camera";
    }

    /**
     * There are four tutorial phase texts, named Zero to Three. In phase order they run Zero, One,
     * Two, Three, although they are declared as One, Three, Two, Zero.
     */
    public static String tutorialPhaseOneText() {
        return "Good. In a match each turn has a time limit.";
    }

    public static String tutorialPhaseThreeText() {
        return "Well done! You are ready for a real battle.";
    }

    public static String tutorialPhaseTwoText() {
        return "A hit! Shots carve the ground, and a fighter that falls off the map is out.";
    }

    public static String tutorialPhaseZeroText() {
        return "Welcome! Walk with left and right. Every move uses up some of your move bar.";
    }

    public static String viewLabel() {
        return "View";
    }

    public static String waitingText() {
        return "Please wait...";
    }

    public static String betLabel() {
        return "Bet";
    }

    public static String betTitle() {
        return "Bet for the match";
    }

    public static String cancelLabel() {
        return "Cancel";
    }

    public static String equipLabel() {
        return "Equip";
    }

    public static String hostLabel() {
        return "Host";
    }

    public static String joinLabel() {
        return "Join";
    }

    public static String kickLabel() {
        return "Kick";
    }

    /**
     * Ends with a space so that a number follows directly, as in "Lv 5".
     */
    public static String levelLabel() {
        return "Lv ";
    }

    public static String mapLabel() {
        return "Map";
    }

    public static String moveLabel() {
        return "Move";
    }

    public static String movePrompt() {
        return "Move here?";
    }

    public static String noRoomsText() {
        return "No rooms";
    }

    public static String readyLabel() {
        return "Ready";
    }

    public static String removePlayerLabel() {
        return "Remove";
    }

    public static String roomLabel() {
        return "Room";
    }

    public static String roomMenuLabel() {
        return "Menu";
    }

    /**
     * The title itself tells the user that an empty entry means the room has no password.
     */
    public static String roomPasswordTitle() {
        return "Room password (empty if none)";
    }

    public static String[] roomTabNames() {
        return new String[] { "Players", "Items", "Chat" };
    }

    public static String sendLabel() {
        return "Send";
    }

    public static String writeLabel() {
        return "Write";
    }

    /**
     * Returns twenty-four names, indexed 0 to 23. BattleTest's item 4 and item 21 fall on "Shield"
     * and "Drill" here, which matches what those tests check: the shield flag and the drill's aim.
     * Inserting a name would shift every later index.
     */
    public static String[] itemNames() {
        return new String[] { "Extra move", "Teleport", "Double shot", "Rush", "Shield", "Power up", "Triple saw", "Grenade", "Air strike", "Web", "Second bar", "Bomb rain", "Heal", "Team heal", "Laser", "Trap", "Mouse bomb", "Rocket", "Digger", "Meteor", "Missile", "Drill", "Freeze", "Ladder" };
    }

    /**
     * Returns four titles, indexed 0 to 3.
     */
    public static String[] playerListTitles() {
        return new String[] { "Ranking", "Top money", "Players", "Invitations" };
    }
}
