package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import selnoVo.BulletSpawner;
import selnoVo.GameCanvas;
import selnoVo.GameController;
import selnoVo.GameScreen;
import selnoVo.MenuScreen;
import selnoVo.OptionsScreen;
import selnoVo.PlayerListScreen;
import selnoVo.PlayerProfile;
import selnoVo.SaveData;
import selnoVo.TerrainMidlet;
import selnoVo.UnitManager;

/**
 * The connection to the game server. The socket ("socket://" + the JAD settings Server-Host and
 * Server-Port) is opened by the first request. Every request writes one message: a command byte,
 * then its fields written with DataOutputStream (int, short, byte, boolean, UTF string). A reader
 * thread reads the server's messages, each a command byte and fields the same way, and hands each
 * to the screen that shows it, closing the wait dialog the request opened. Messages that follow a
 * shot wait on Lock.monitor until the attack has been drawn.
 * The server stand-in (stubs/server/GameServer.java) keeps a copy of these numbers.
 */
public final class Network implements Runnable {
    // Client to server. Fields in the order they are written.
    /** name UTF, password UTF. Answer S_LOGIN or S_TEXT (refusal). */
    static final byte C_LOGIN = 1;
    /** name UTF, password UTF. Answer as C_LOGIN. */
    static final byte C_REGISTER = 2;
    /** nothing. Answer S_EVENT. */
    static final byte C_INFO = 3;
    /** nothing. Answer S_ROOMS. */
    static final byte C_ROOMS = 4;
    /** nothing: friends and online players. Answer S_LIST mode 2. */
    static final byte C_PLAYERS = 5;
    /** list byte (0 by level, 1 by money), page int. Answer S_LIST mode 0 or 1. */
    static final byte C_PAGE = 6;
    /** flag boolean, page int: my invitations. Answer S_INVITES. */
    static final byte C_INVITES = 7;
    /** nothing: my own figures. Answer S_PROFILE. */
    static final byte C_PROFILE = 8;
    /** player id int. Answer S_PROFILE or S_TEXT. */
    static final byte C_DETAILS = 9;
    /** player id int. The invited player gets S_INVITES; the sender S_TEXT. */
    static final byte C_INVITE = 10;
    /** decline boolean, inviter id int. Accepting answers S_ROOM (entered). */
    static final byte C_ANSWER_INVITE = 11;
    /** player id int, text UTF. The player gets S_MAIL; an unknown id answers S_TEXT. */
    static final byte C_MAIL = 12;
    /** three UTF: old password, new password, new password again. Answer S_TEXT. */
    static final byte C_FORM = 13;
    /** name UTF. Answer S_TEXT. */
    static final byte C_ADD_FRIEND = 14;
    /** list index int, room id int, password UTF. Answer S_ROOM (entered) or S_TEXT. */
    static final byte C_JOIN_ROOM = 15;
    /** nothing. Answer S_LEAVE with an empty reason. */
    static final byte C_LEAVE_ROOM = 16;
    /** map byte (host only). Answer S_MAP or S_TEXT; the room gets S_ROOM. */
    static final byte C_MAP = 17;
    /** bet int (host only). The room gets S_ROOM, a refusal S_TEXT. */
    static final byte C_BET = 18;
    /** player id int: kick a player who is not ready (host only). The player gets S_LEAVE. */
    static final byte C_KICK = 19;
    /** player id int: remove a player, ready or not (host only). Answer S_TEXT. */
    static final byte C_REMOVE = 20;
    /** command int; 4 toggles ready. The room gets S_ROOM, and S_MATCH when all are ready. */
    static final byte C_COMMAND = 21;
    /** action byte, a room panel action. Answer S_TEXT. */
    static final byte C_ACTION = 22;
    /** text UTF. Relayed as S_CHAT to the room or match. */
    static final byte C_CHAT = 23;
    /** mode byte: 0 the tutorial (answer S_TUTORIAL), else start the room's match. */
    static final byte C_START = 24;
    /** count byte, then count times item type byte and quantity byte. Answer S_SHOP or S_TEXT. */
    static final byte C_ITEMS = 25;
    /** index byte, relative to OptionsScreen.firstIndex. Answer S_UPGRADES or S_TEXT. */
    static final byte C_UPGRADE = 26;
    /** kind byte, x short, y short, angle short, power byte, second power byte, volleys byte (2 after
     *  item 2, else 1). The match gets S_SHOT. */
    static final byte C_SHOT_REQUEST = 27;
    /** as C_SHOT_REQUEST, in the tutorial. Answer S_SHOT to this player only. */
    static final byte C_SHOT = 28;
    /** count byte, then count times x int and y int: where the shot's projectiles ended (-1 none). */
    static final byte C_HITS = 29;
    /** nothing: the shot has been drawn and nothing falls. The server answers with S_DAMAGE, S_MONEY, then S_TURN or S_RESULT. */
    static final byte C_SHOT_DONE = 30;
    /** x short, y short: a walk ended. The others get S_MOVE (walk). */
    static final byte C_MOVE = 31;
    /** x short, y short: a fall ended. The others get S_MOVE (place). */
    static final byte C_FALL = 32;
    /** x short, y short: the position at the first turn. The others get S_MOVE (place). */
    static final byte C_POSITION = 33;
    /** item byte. The match gets S_ITEM. */
    static final byte C_ITEM_USE = 34;
    /** status byte; 1 = the player left the tutorial or the match, 2 = skips the turn (the match gets S_TURN). */
    static final byte C_STATUS = 35;
    /** nothing: the match state again. Answer S_STATE. */
    static final byte C_STATE = 36;

    // Server to client.
    /** id int, name UTF, icon byte, appearance (length byte + bytes), level int, percent int,
     *  money int, bet limit int, 24 holdings bytes (one per item type), count byte + count owned booleans. */
    static final byte S_LOGIN = 1;
    /** text UTF, shown in a message. */
    static final byte S_TEXT = 2;
    /** title UTF, text UTF. */
    static final byte S_EVENT = 3;
    /** count short, then count times room id int, name UTF, players byte. */
    static final byte S_ROOMS = 4;
    /** mode byte, page int, count short, then count players (see readPlayers). */
    static final byte S_LIST = 5;
    /** count short, then count players who invited me (see readPlayers). */
    static final byte S_INVITES = 6;
    /** entered boolean, room id int, host id int, bet int, map byte, then 8 slots: id int
     *  (-1 empty), and for a player name UTF, level int, percent int, character byte, icon byte,
     *  ready boolean, appearance (length byte + bytes). */
    static final byte S_ROOM = 7;
    /** sender id int, sender name UTF, text UTF. */
    static final byte S_CHAT = 8;
    /** reason UTF (empty when the player left): back to the menu. */
    static final byte S_LEAVE = 9;
    /** map byte: the map this player chose. */
    static final byte S_MAP = 10;
    /** money int, 24 holdings bytes. */
    static final byte S_SHOP = 11;
    /** money int, count byte + count owned booleans. */
    static final byte S_UPGRADES = 12;
    /** sender id int, sender name UTF, text UTF. */
    static final byte S_MAIL = 13;
    /** my slot byte, map byte, turn seconds byte, 8 x short, 8 y short (-1 empty). */
    static final byte S_MATCH = 14;
    /** map byte, turn seconds byte, 8 x short, 8 y short (-1 empty). */
    static final byte S_TUTORIAL = 15;
    /** slot byte, wind int. */
    static final byte S_TURN = 16;
    /** shooter byte, x short, y short, kind byte, angle short, volleys byte, mode byte, score
     *  byte, split tick short, paths byte, then per path: points short, x shorts, y shorts. */
    static final byte S_SHOT = 17;
    /** slot byte, how byte (0 walk there, 1 put there), x short, y short. */
    static final byte S_MOVE = 18;
    /** slot byte, new health int. */
    static final byte S_DAMAGE = 19;
    /** player id int, money change int. */
    static final byte S_MONEY = 20;
    /** code byte (0 draw, 1 even slots won, 2 odd slots won), points byte, money change int,
     *  money int, level int, percent int. */
    static final byte S_RESULT = 21;
    /** slot byte, item byte. */
    static final byte S_ITEM = 22;
    /** turn slot byte, wind int. */
    static final byte S_STATE = 23;
    /** a player (see readPlayers), then money int. */
    static final byte S_PROFILE = 24;

    /**
     * One instance for all screens; its monitor guards buffer, queue and sender.
     */
    private static Network instance;

    private StreamConnection connection;

    private DataInputStream in;

    private OutputStream out;

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * One shared builder: begin resets it, so every put between begin and end must hold this
     * instance's lock, as the synchronized requests do.
     */
    private DataOutputStream message = new DataOutputStream(buffer);

    /** Built messages waiting for the sender thread. */
    private Vector queue = new Vector();

    /**
     * null while no sender thread runs; end starts one, and a Sender returns once this no longer
     * refers to it.
     */
    private Thread sender;

    public static Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    /**
     * Every request is synchronized: begin and end use the shared buffer, and end's notify needs
     * this monitor.
     */
    public synchronized void login(String name, String password) {
        begin(C_LOGIN);
        putUTF(name);
        putUTF(password);
        end();
    }

    public synchronized void register(String name, String password) {
        begin(C_REGISTER);
        putUTF(name);
        putUTF(password);
        end();
    }

    public synchronized void requestInfo() {
        begin(C_INFO);
        end();
    }

    public synchronized void requestRooms() {
        begin(C_ROOMS);
        end();
    }

    public synchronized void requestPlayers() {
        begin(C_PLAYERS);
        end();
    }

    public synchronized void requestRankingPage(int page) {
        begin(C_PAGE);
        // 0 asks for the level ranking.
        putByte(0);
        putInt(page);
        end();
    }

    public synchronized void requestMoneyPage(int page) {
        begin(C_PAGE);
        // 1 asks for the money ranking.
        putByte(1);
        putInt(page);
        end();
    }

    public synchronized void requestInvites(boolean flag, int page) {
        begin(C_INVITES);
        putBoolean(flag);
        putInt(page);
        end();
    }

    public synchronized void requestProfile() {
        begin(C_PROFILE);
        end();
    }

    public synchronized void requestDetails(int playerId) {
        begin(C_DETAILS);
        putInt(playerId);
        end();
    }

    /** UseItemAction's request on a player row: an invitation to the player's room. */
    public synchronized void sendInvite(int playerId) {
        begin(C_INVITE);
        putInt(playerId);
        end();
    }

    /** decline false accepts the invitation of player inviterId. */
    public synchronized void answerInvite(boolean decline, int inviterId) {
        begin(C_ANSWER_INVITE);
        putBoolean(decline);
        putInt(inviterId);
        end();
    }

    public synchronized void sendMail(int playerId, String text) {
        begin(C_MAIL);
        putInt(playerId);
        putUTF(text);
        end();
    }

    public synchronized void changePassword(String oldPassword, String newPassword, String newPasswordAgain) {
        begin(C_FORM);
        putUTF(oldPassword);
        putUTF(newPassword);
        putUTF(newPasswordAgain);
        end();
    }

    public synchronized void addFriend(String name) {
        begin(C_ADD_FRIEND);
        putUTF(name);
        end();
    }

    /** Joins room roomId (at listIndex in the room list) with the typed password. */
    public synchronized void joinRoom(int listIndex, int roomId, String password) {
        begin(C_JOIN_ROOM);
        putInt(listIndex);
        putInt(roomId);
        putUTF(password);
        end();
    }

    public synchronized void leaveRoom() {
        begin(C_LEAVE_ROOM);
        end();
    }

    public synchronized void selectMap(byte map) {
        begin(C_MAP);
        putByte(map);
        end();
    }

    public synchronized void sendBet(int bet) {
        begin(C_BET);
        putInt(bet);
        end();
    }

    public synchronized void sendKick(int playerId) {
        begin(C_KICK);
        putInt(playerId);
        end();
    }

    public synchronized void sendRemove(int playerId) {
        begin(C_REMOVE);
        putInt(playerId);
        end();
    }

    public synchronized void sendCommand(int cmd) {
        begin(C_COMMAND);
        putInt(cmd);
        end();
    }

    public synchronized void sendAction(byte action) {
        begin(C_ACTION);
        putByte(action);
        end();
    }

    public synchronized void sendChat(String text) {
        begin(C_CHAT);
        putUTF(text);
        end();
    }

    public synchronized void startMatch(byte mode) {
        begin(C_START);
        putByte(mode);
        end();
    }

    /**
     * ids and quantities need at least count entries; each value goes out as one byte, only its
     * low 8 bits.
     */
    public synchronized void sendItems(byte count, byte[] ids, byte[] quantities) {
        begin(C_ITEMS);
        putByte(count);
        for (int i = 0; i < count; i++) {
            putByte(ids[i]);
            putByte(quantities[i]);
        }
        end();
    }

    public synchronized void buyUpgrade(byte index) {
        begin(C_UPGRADE);
        putByte(index);
        end();
    }

    public synchronized void sendShotRequest(byte type, short x, short y, short angle, byte power, byte power2, byte volleys) {
        begin(C_SHOT_REQUEST);
        putShot(type, x, y, angle, power, power2, volleys);
        end();
    }

    /**
     * Same fields as sendShotRequest; only the command byte differs.
     */
    public synchronized void sendTutorialShot(byte type, short x, short y, short angle, byte power, byte power2, byte volleys) {
        begin(C_SHOT);
        putShot(type, x, y, angle, power, power2, volleys);
        end();
    }

    /** count landing points: xs holds the x values, ys the y values. */
    public synchronized void sendHits(byte count, int[] xs, int[] ys) {
        begin(C_HITS);
        putByte(count);
        // Landing points go as full ints, unlike the shorts of shots and moves.
        for (int i = 0; i < count; i++) {
            putInt(xs[i]);
            putInt(ys[i]);
        }
        end();
    }

    public synchronized void onShotFinished() {
        begin(C_SHOT_DONE);
        end();
    }

    /**
     * x and y go out as 16-bit values.
     */
    public synchronized void sendMovePosition(short x, short y) {
        begin(C_MOVE);
        putShort(x);
        putShort(y);
        end();
    }

    public synchronized void sendFallPosition(short x, short y) {
        begin(C_FALL);
        putShort(x);
        putShort(y);
        end();
    }

    public synchronized void sendPosition(short x, short y) {
        begin(C_POSITION);
        putShort(x);
        putShort(y);
        end();
    }

    public synchronized void sendItemUse(byte item) {
        begin(C_ITEM_USE);
        putByte(item);
        end();
    }

    public synchronized void sendStatus(byte status) {
        begin(C_STATUS);
        putByte(status);
        end();
    }

    /**
     * Starts the state request (C_STATE); endStateRequest sends it. Between the two the caller
     * opens the wait dialog that the answer (S_STATE) closes.
     */
    public synchronized void beginStateRequest() {
        // The built message stays in buffer; no other request may run before endStateRequest, or
        // its begin would reset it.
        begin(C_STATE);
    }

    public synchronized void endStateRequest() {
        end();
    }

    /** Closes the connection and ends the sender thread; unsent messages are dropped. */
    public synchronized void disconnect() {
        // close sets in to null, so the reader thread sees its stream is stale and ends without a
        // message.
        close();
        queue.removeAllElements();
        // Clearing sender tells the waiting Sender to return; notify wakes it.
        sender = null;
        notify();
    }

    private void putShot(byte type, short x, short y, short angle, byte power, byte power2, byte volleys) {
        putByte(type);
        putShort(x);
        putShort(y);
        putShort(angle);
        putByte(power);
        putByte(power2);
        putByte(volleys);
    }

    private void begin(int command) {
        // Drops whatever the last message left; the command byte is always first.
        buffer.reset();
        putByte(command);
    }

    // The message is built in memory, so these writes cannot fail.
    private void putByte(int v) {
        try {
            // Only the low 8 bits of v are written.
            message.writeByte(v);
        } catch (IOException e) {
        }
    }

    private void putShort(int v) {
        try {
            // Low 16 bits, high byte first: -1 goes out as 0xFFFF.
            message.writeShort(v);
        } catch (IOException e) {
        }
    }

    private void putInt(int v) {
        try {
            message.writeInt(v);
        } catch (IOException e) {
        }
    }

    private void putBoolean(boolean v) {
        try {
            message.writeBoolean(v);
        } catch (IOException e) {
        }
    }

    private void putUTF(String v) {
        try {
            // writeUTF writes a two-byte length first; text whose encoding passes 65535 bytes
            // throws and is not written.
            message.writeUTF(v);
        } catch (IOException e) {
        }
    }

    /**
     * Hands the built message to the sender thread, so that connecting never holds up the screen
     * that made the request (its wait dialog opens first).
     */
    private void end() {
        // toByteArray returns a copy, so the next begin can reset buffer without touching queued
        // data.
        queue.addElement(buffer.toByteArray());
        // One sender thread at a time; later messages join its queue.
        if (sender == null) {
            sender = new Thread(new Sender());
            sender.start();
        }
        // Wakes the Sender if it is waiting on an empty queue.
        notify();
    }

    private void close() {
        StreamConnection c = connection;
        // Cleared first, so the Sender connects again on the next message.
        connection = null;
        in = null;
        if (c != null) {
            try {
                // Close errors are ignored; the fields are already cleared.
                out.close();
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The sender thread: writes the queued messages in order, connecting first when there is no
     * connection. A failure closes the connection (the next request tries again), drops what is
     * queued and shows the reason.
     */
    private final class Sender implements Runnable {
        public void run() {
            // Kept to notice when disconnect or a newer thread has replaced it.
            Thread self = Thread.currentThread();
            while (true) {
                byte[] data;
                synchronized (Network.this) {
                    // Idle until end queues a message or disconnect clears sender.
                    while (queue.size() == 0 && sender == self) {
                        try {
                            Network.this.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    // Replaced or disconnected: this thread ends and leaves the queue to the
                    // current sender.
                    if (sender != self) {
                        return;
                    }
                    // First in, first out: messages go out in the order end queued them.
                    data = (byte[]) queue.elementAt(0);
                    queue.removeElementAt(0);
                }
                // A request made in a frame of the game loop opens its wait dialog after it: the
                // message goes out once that frame has ended, so the answer finds the dialog open.
                for (int frame = GameCanvas.frameCounter, i = 0; i < 20 && frame == GameCanvas.frameCounter; i++) {
                    try {
                        // At most 20 sleeps of 5 ms, so a frame lasting over 100 ms no longer
                        // holds the message back.
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                    }
                }
                try {
                    // Connecting happens here, off the requesting thread, because Connector.open
                    // can block.
                    if (connection == null) {
                        String address = "socket://" + TerrainMidlet.instance.getAppProperty("Server-Host") + ":" + TerrainMidlet.instance.getAppProperty("Server-Port");
                        StreamConnection c = (StreamConnection) Connector.open(address);
                        // Both streams are opened before connection is set and before the reader
                        // starts, so the reader always finds in set.
                        out = c.openOutputStream();
                        in = c.openDataInputStream();
                        connection = c;
                        // One reader thread per connection, reading the stream just opened.
                        new Thread(Network.this).start();
                    }
                    // Written outside the lock, so a slow write does not stop new requests from
                    // being queued.
                    out.write(data);
                    out.flush();
                } catch (Exception e) {
                    synchronized (Network.this) {
                        close();
                        // Messages queued while this one failed are dropped too; the next request
                        // connects again.
                        queue.removeAllElements();
                    }
                    GameCanvas.showMessage("Cannot reach the server: " + e.getMessage());
                }
            }
        }
    }

    /**
     * The reader thread: one message after another until the connection ends. A connection lost
     * without disconnect() is reported on the login screen.
     */
    public void run() {
        // A local copy: after disconnect or a reconnect this thread can tell its stream is no
        // longer current.
        DataInputStream input = in;
        try {
            while (true) {
                byte command = input.readByte();
                try {
                    dispatch(command, input);
                } catch (RuntimeException e) {
                    // A fault in one screen must not cut the connection; it is reported as the game loop does.
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                // Only when this stream is still current; after disconnect or a newer connection
                // the end is silent.
                if (input == in) {
                    close();
                    // The server has forgotten the login, so the player logs in again.
                    GameCanvas.loginScreen.show();
                    GameCanvas.showMessage("The connection to the server was lost");
                }
            }
        }
    }

    private void dispatch(byte command, DataInputStream in) throws IOException {
        PlayerProfile player = TerrainMidlet.player;
        GameController room = GameCanvas.roomScreen;
        // Runs on the reader thread. Every field must be read in full and in order, even when a
        // screen ignores it, or the stream falls out of step.
        switch (command) {
            case S_LOGIN: {
                player.id = in.readInt();
                player.name = in.readUTF();
                player.icon = in.readByte();
                player.appearance = readBytes(in);
                player.level.value = in.readInt();
                player.level.percent = in.readInt();
                player.money = in.readInt();
                player.maxBet = in.readInt();
                int[] counts = readHoldings(in);
                // Holdings come before the owned flags, in wire order; setHoldings runs only once
                // both are read.
                readOwned(in);
                SaveData.setHoldings(counts);
                GameCanvas.clearDialog();
                GameCanvas.menuScreen.show();
                break;
            }
            case S_TEXT:
                // Closes the wait dialog the request opened and shows the text in its place.
                GameCanvas.clearDialog();
                GameCanvas.showMessage(in.readUTF());
                break;
            case S_EVENT:
                MenuScreen.eventTitle = in.readUTF();
                MenuScreen.eventText = in.readUTF();
                GameCanvas.clearDialog();
                GameCanvas.showMessage(MenuScreen.eventTitle + ": " + MenuScreen.eventText);
                break;
            case S_ROOMS: {
                Vector rooms = new Vector();
                // A zero or negative count gives an empty list.
                for (int n = in.readShort(); n > 0; n--) {
                    ListItem item = new ListItem();
                    item.id = in.readInt();
                    item.name = in.readUTF();
                    // The player count is one signed byte.
                    item.count = in.readByte();
                    rooms.addElement(item);
                }
                GameCanvas.roomListScreen.setRooms(rooms);
                GameCanvas.clearDialog();
                GameCanvas.roomListScreen.show();
                break;
            }
            case S_LIST: {
                int mode = in.readByte();
                int page = in.readInt();
                Vector items = readPlayers(in, in.readShort());
                PlayerListScreen list = GameCanvas.playerListScreen;
                list.page = page;
                list.showList(mode, items);
                showPlayerList();
                break;
            }
            case S_INVITES: {
                Vector items = readPlayers(in, in.readShort());
                // Invitations that arrive during a match are read and dropped.
                if (!GameCanvas.gameScreen.isCurrent()) {
                    GameCanvas.playerListScreen.showInvites(items.size(), items);
                    showPlayerList();
                }
                break;
            }
            case S_ROOM: {
                boolean entered = in.readBoolean();
                room.roomId = in.readInt();
                room.hostId = in.readInt();
                room.bet = in.readInt();
                room.mapId = in.readByte();
                Vector slots = new Vector();
                // Always 8 slots; an id below 0 is an empty slot with no more fields.
                for (int i = 0; i < 8; i++) {
                    Cell cell = new Cell();
                    cell.id = in.readInt();
                    cell.userId = cell.id;
                    // Empty slots get an empty name and a zero LevelInfo, so neither is null.
                    cell.name = "";
                    cell.levelInfo = new LevelInfo();
                    if (cell.id >= 0) {
                        cell.name = in.readUTF();
                        cell.levelInfo.value = in.readInt();
                        cell.levelInfo.percent = in.readInt();
                        cell.roomCharacter = in.readByte();
                        // characterType mirrors roomCharacter, the field readPlayers fills.
                        cell.characterType = cell.roomCharacter;
                        cell.iconId = in.readByte();
                        cell.ready = in.readBoolean();
                        cell.appearance = readBytes(in);
                    }
                    slots.addElement(cell);
                }
                room.playerSlots = slots;
                // Every S_ROOM updates the room; only an entered room switches to it.
                room.onRoomUpdate();
                if (entered) {
                    GameCanvas.clearDialog();
                    room.show();
                }
                break;
            }
            case S_CHAT: {
                int id = in.readInt();
                String name = in.readUTF();
                String text = in.readUTF();
                if (GameCanvas.gameScreen.isCurrent()) {
                    // The sender's own line is already shown (GameScreen.processKeys).
                    if (id != player.id) {
                        GameCanvas.gameScreen.addMessage(id, text);
                    }
                } else {
                    // Outside a match the line goes to the room chat as "name: text".
                    room.addChat(name + ": " + text);
                }
                break;
            }
            case S_LEAVE: {
                String reason = in.readUTF();
                // The room chat is cleared whatever the reason.
                room.chatLines.removeAllElements();
                GameCanvas.clearDialog();
                GameCanvas.menuScreen.show();
                // An empty reason, the player's own leave, shows no message.
                if (reason.length() > 0) {
                    GameCanvas.showMessage(reason);
                }
                break;
            }
            case S_MAP:
                GameCanvas.clearDialog();
                room.mapId = in.readByte();
                room.show();
                break;
            case S_SHOP:
                // No dialog is closed; the shop's own screen keeps what it shows.
                player.money = in.readInt();
                SaveData.setHoldings(readHoldings(in));
                break;
            case S_UPGRADES:
                player.money = in.readInt();
                readOwned(in);
                GameCanvas.clearDialog();
                break;
            case S_MAIL: {
                int id = in.readInt();
                // The text is read inside the constructor call, after the name, so wire order
                // holds.
                String name = in.readUTF();
                GameCanvas.inboxScreen.entries.addElement(new ListEntry(id, name, in.readUTF()));
                break;
            }
            case S_MATCH: {
                byte slot = in.readByte();
                byte map = in.readByte();
                byte turnTime = in.readByte();
                short[] xs = readShorts(in, 8);
                short[] ys = readShorts(in, 8);
                // Set before init, so the match starts with the local slot known.
                GameScreen.localSlot = slot;
                GameCanvas.clearDialog();
                GameCanvas.gameScreen.init(map, turnTime, xs, ys);
                GameCanvas.gameScreen.show();
                break;
            }
            case S_TUTORIAL: {
                byte map = in.readByte();
                byte turnTime = in.readByte();
                short[] xs = readShorts(in, 8);
                short[] ys = readShorts(in, 8);
                GameCanvas.clearDialog();
                MenuScreen.startGame(map, turnTime, xs, ys);
                break;
            }
            case S_TURN: {
                byte slot = in.readByte();
                int wind = in.readInt();
                // All fields are read before waiting; the wait blocks the reader, so later
                // messages stay in the stream in order.
                awaitAttack();
                GameScreen.setWind(wind);
                UnitManager.selectUnit(slot);
                break;
            }
            case S_SHOT: {
                byte shooter = in.readByte();
                short x = in.readShort();
                short y = in.readShort();
                byte kind = in.readByte();
                short angle = in.readShort();
                byte volleys = in.readByte();
                byte mode = in.readByte();
                byte score = in.readByte();
                short splitTick = in.readShort();
                // The path count is one signed byte; a path's x and y arrays share one point
                // count.
                short[][] xPaths = new short[in.readByte()][];
                short[][] yPaths = new short[xPaths.length][];
                for (int i = 0; i < xPaths.length; i++) {
                    int points = in.readShort();
                    xPaths[i] = readShorts(in, points);
                    yPaths[i] = readShorts(in, points);
                }
                awaitAttack();
                // BulletSpawner's statics are set before the shot is applied.
                BulletSpawner.shootAngle = angle;
                BulletSpawner.score = score;
                BulletSpawner.splitTick = splitTick;
                UnitManager.units[shooter].applyShot(shooter, x, y, kind, xPaths, yPaths, volleys, mode, angle);
                break;
            }
            case S_MOVE: {
                byte slot = in.readByte();
                byte how = in.readByte();
                short x = in.readShort();
                short y = in.readShort();
                // how 0 walks there; any other value puts the unit there at once.
                if (how == 0) {
                    UnitManager.setTarget(slot, x, y);
                } else {
                    UnitManager.setPosition(slot, x, y);
                }
                break;
            }
            case S_DAMAGE: {
                byte slot = in.readByte();
                int health = in.readInt();
                // Waits so the health change shows only after the attack is drawn.
                awaitAttack();
                UnitManager.units[slot].addDamage(health);
                break;
            }
            case S_MONEY: {
                int id = in.readInt();
                int amount = in.readInt();
                awaitAttack();
                GameCanvas.gameScreen.addDeltaMessage(amount, id);
                break;
            }
            case S_RESULT: {
                byte code = in.readByte();
                byte points = in.readByte();
                int amount = in.readInt();
                player.money = in.readInt();
                player.level.value = in.readInt();
                player.level.percent = in.readInt();
                // Money, level and percent are already stored when the result shows.
                awaitAttack();
                GameCanvas.gameScreen.showResult(code, points, amount);
                break;
            }
            case S_ITEM: {
                byte slot = in.readByte();
                byte item = in.readByte();
                // Item use is applied at once, without awaitAttack.
                UnitManager.units[slot].useItem(item, true, 0);
                break;
            }
            case S_PROFILE: {
                // One row in the readPlayers layout, followed by money.
                Cell cell = (Cell) readPlayers(in, 1).elementAt(0);
                int money = in.readInt();
                GameCanvas.clearDialog();
                // characterType must be 0 to 8 to index characterNames.
                GameCanvas.showMessage(cell.name + (cell.online ? " (online)" : " (offline)")
                        + "\nLevel: " + cell.levelInfo.value + "+" + cell.levelInfo.percent + "%"
                        + "\nMoney: " + money + "~"
                        + "\nCharacter: " + Cell.characterNames[cell.characterType]
                        + "\nKills: " + cell.kills + "  Deaths: " + cell.deaths
                        + "\nRank: " + cell.rank);
                break;
            }
            case S_STATE:
                // The turn slot is read and dropped; only the wind is used.
                in.readByte();
                GameScreen.setWind(in.readInt());
                GameCanvas.clearDialog();
                break;
        }
    }

    /**
     * Waits while an attack is still being drawn on the battle screen; BulletSpawner notifies
     * Lock.monitor when it ends.
     */
    private static void awaitAttack() {
        synchronized (Lock.monitor) {
            // Also stops once the battle screen is gone, so leaving a match does not hold the
            // reader.
            while (BulletSpawner.active && GameCanvas.gameScreen.isCurrent()) {
                try {
                    // 200 ms timeout: the condition is rechecked even when a notify comes before
                    // the wait.
                    Lock.monitor.wait(200);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Shows the player list; its back key returns to the room when the list was opened from
     * there, otherwise to the menu.
     */
    private static void showPlayerList() {
        PlayerListScreen list = GameCanvas.playerListScreen;
        GameCanvas.clearDialog();
        // Either opened from the room, or already showing with the room as its next screen (a page
        // turn); back keeps leading to the room.
        if (GameCanvas.roomScreen.isCurrent() || (list.isCurrent() && selnoVo.BaseScreen.nextScreen == GameCanvas.roomScreen)) {
            list.showNext(GameCanvas.roomScreen);
        } else {
            list.showNext(GameCanvas.menuScreen);
        }
    }

    /** count player rows: id int, name UTF, level int, percent int, character byte, kills int,
     *  deaths int, rank int, online boolean. */
    private static Vector readPlayers(DataInputStream in, int count) throws IOException {
        Vector items = new Vector();
        for (int n = count; n > 0; n--) {
            Cell cell = new Cell();
            cell.id = in.readInt();
            cell.userId = cell.id;
            cell.name = in.readUTF();
            cell.levelInfo = new LevelInfo();
            cell.levelInfo.value = in.readInt();
            cell.levelInfo.percent = in.readInt();
            cell.characterType = in.readByte();
            cell.kills = in.readInt();
            cell.deaths = in.readInt();
            cell.rank = in.readInt();
            cell.online = in.readBoolean();
            items.addElement(cell);
        }
        return items;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        // The length is one signed byte, so at most 127 bytes.
        byte[] bytes = new byte[in.readByte()];
        // readFully blocks until every byte arrives, and throws if the stream ends first.
        in.readFully(bytes);
        return bytes;
    }

    private static short[] readShorts(DataInputStream in, int count) throws IOException {
        short[] values = new short[count];
        for (int i = 0; i < count; i++) {
            values[i] = in.readShort();
        }
        return values;
    }

    private static int[] readHoldings(DataInputStream in) throws IOException {
        int[] counts = new int[24];
        for (int i = 0; i < counts.length; i++) {
            // Unsigned, so each count is 0 to 255.
            counts[i] = in.readUnsignedByte();
        }
        return counts;
    }

    private static void readOwned(DataInputStream in) throws IOException {
        // n must not exceed the length of OptionsScreen.owned.
        for (int n = in.readByte(), i = 0; i < n; i++) {
            OptionsScreen.owned[i] = in.readBoolean();
        }
    }
}
