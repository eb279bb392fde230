/*
 * Each accepted connection gets its own Client thread, which reads one command byte at a time and
 * handles it while holding LOCK, so handlers and the clock thread never change accounts, rooms or
 * matches at once. Answers are built as Msg objects (command byte, then fields) and written by
 * Client.send, which locks the output stream. A match starts when Room.startIfReady finds every
 * seated player ready and both teams filled. It then runs through Match.shoot, which computes
 * Terrain paths, then optional C_HITS landing reports, then C_SHOT_DONE for each volley, or the
 * clock's deadline, before resolveShot carves the ground, applies damage and calls endIfOver or
 * nextTurn.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import selnoVo.Limits;

/**
 * Stand-in for the game's server, which cannot be had: a plain Java SE program that listens on a
 * loopback port (the only argument) and serves the MIDlet's unnamed.Network with one thread per
 * client. Everything lives in memory and is lost when it stops: accounts (money, level, items,
 * characters, friends, mail), online players, invitations, rooms and matches. Answers are
 * computed from what the clients send and what it holds; shot paths are computed from angle,
 * power and wind with gravity against the solid pixels of the map files (/map/*.dat and
 * /map/N.png on the class path). The command numbers and message layouts repeat the ones
 * documented in unnamed.Network.
 */
public final class GameServer {
    static final byte C_LOGIN = 1, C_REGISTER = 2, C_INFO = 3, C_ROOMS = 4, C_PLAYERS = 5, C_PAGE = 6,
            C_INVITES = 7, C_PROFILE = 8, C_DETAILS = 9, C_INVITE = 10, C_ANSWER_INVITE = 11, C_MAIL = 12,
            C_FORM = 13, C_ADD_FRIEND = 14, C_JOIN_ROOM = 15, C_LEAVE_ROOM = 16, C_MAP = 17, C_BET = 18,
            C_KICK = 19, C_REMOVE = 20, C_COMMAND = 21, C_ACTION = 22, C_CHAT = 23, C_START = 24, C_ITEMS = 25,
            C_UPGRADE = 26, C_SHOT_REQUEST = 27, C_SHOT = 28, C_HITS = 29, C_SHOT_DONE = 30, C_MOVE = 31,
            C_FALL = 32, C_POSITION = 33, C_ITEM_USE = 34, C_STATUS = 35, C_STATE = 36;
    static final byte S_LOGIN = 1, S_TEXT = 2, S_EVENT = 3, S_ROOMS = 4, S_LIST = 5, S_INVITES = 6, S_ROOM = 7,
            S_CHAT = 8, S_LEAVE = 9, S_MAP = 10, S_SHOP = 11, S_UPGRADES = 12, S_MAIL = 13, S_MATCH = 14,
            S_TUTORIAL = 15, S_TURN = 16, S_SHOT = 17, S_MOVE = 18, S_DAMAGE = 19, S_MONEY = 20, S_RESULT = 21,
            S_ITEM = 22, S_STATE = 23, S_PROFILE = 24;

    /** selnoVo.ShopItem.prices: types 0 and 1 are free and held for good, 12 and 13 not sold. */
    static final int[] ITEM_PRICES = {0, 0, 30, 20, 20, 20, 30, 10, 10, 30, 30, 10, 1, 1, 10, 5, 10, 10, 10, 10, 10, 20, 10, 10};
    /** selnoVo.OptionsScreen.prices and firstIndex: the characters, the first one free. */
    static final int[] CHARACTER_PRICES = {0, 100, 100, 150, 150, 200, 200, 250, 300};
    static final int FIRST_FOR_SALE = 1;
    static final int START_MONEY = 1000, BET_LIMIT = 500, TURN_SECONDS = 30, TUTORIAL_MAP = 23, ROOMS = 12, PAGE = 10;

    /** Every piece of state below is used only while holding this lock. */
    static final Object LOCK = new Object();
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<Integer, Account> byId = new HashMap<>();
    static final Room[] rooms = new Room[ROOMS];
    static final Random random = new Random();

    public static void main(String[] args) throws IOException {
        for (int i = 0; i < ROOMS; i++) {
            rooms[i] = new Room(i + 1);
        }
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        Thread clock = new Thread(GameServer::clock);
        clock.setDaemon(true);
        clock.start();
        while (true) {
            new Thread(new Client(server.accept())).start();
        }
    }

    /** Passes a turn whose time ran out, and ends a shot whose end was never reported. */
    static void clock() {
        while (true) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (LOCK) {
                for (Room room : rooms) {
                    Match m = room.match;
                    if (m != null && System.currentTimeMillis() > m.deadline) {
                        if (m.shotInFlight) {
                            m.resolveShot();
                        } else {
                            m.nextTurn();
                        }
                    }
                }
            }
        }
    }

    /** One message being built: command byte, then fields in DataOutputStream form. */
    static final class Msg {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream data = new DataOutputStream(bytes);

        Msg(int command) {
            putByte(command);
        }

        Msg putByte(int v) {
            try {
                data.writeByte(v);
            } catch (IOException e) {
            }
            return this;
        }

        Msg putShort(int v) {
            try {
                data.writeShort(v);
            } catch (IOException e) {
            }
            return this;
        }

        Msg putInt(int v) {
            try {
                data.writeInt(v);
            } catch (IOException e) {
            }
            return this;
        }

        Msg putShort(int[] v) {
            for (int x : v) {
                putShort(x);
            }
            return this;
        }

        Msg putShort(short[] v) {
            for (short x : v) {
                putShort(x);
            }
            return this;
        }

        Msg putBoolean(boolean v) {
            return putByte(v ? 1 : 0);
        }

        Msg putUTF(String v) {
            try {
                data.writeUTF(v);
            } catch (IOException e) {
            }
            return this;
        }

        Msg putBytes(byte[] v) {
            putByte(v.length);
            for (byte x : v) {
                putByte(x);
            }
            return this;
        }

        /** A player row: id, name, level, percent, character, kills, deaths, rank, online. */
        Msg player(Account a) {
            return putInt(a.id).putUTF(a.name).putInt(a.level()).putInt(a.xp % 100).putByte(a.character)
                    .putInt(a.kills).putInt(a.deaths).putInt(a.rank())
                    .putBoolean(a.client != null);
        }

        void to(Client c) {
            if (c != null) {
                c.send(bytes.toByteArray());
            }
        }
    }

    static final class Account {
        final int id;
        final String name;
        String password;
        int money = START_MONEY, xp, character, kills, deaths;
        final int[] items = new int[24];
        final boolean[] owned = new boolean[CHARACTER_PRICES.length];
        final byte[] appearance;
        final Set<Integer> friends = new LinkedHashSet<>();
        final List<Integer> invitedBy = new ArrayList<>();
        final List<Msg> mail = new ArrayList<>();
        Client client;

        Account(int id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
            items[0] = items[1] = 99;
            owned[0] = true;
            appearance = new byte[] {(byte) (id % 3), (byte) (1 + id % 7), (byte) (2 + id / 7 % 6)};
        }

        int level() {
            return 1 + xp / 100;
        }

        /** Place in the ranking by experience, from 1. */
        int rank() {
            int r = 1;
            for (Account a : accounts.values()) {
                if (a.xp > xp || a.xp == xp && a.id < id) {
                    r++;
                }
            }
            return r;
        }

        Msg shop() {
            Msg m = new Msg(S_SHOP).putInt(money);
            for (int n : items) {
                m.putByte(n);
            }
            return m;
        }

        Msg owned(Msg m) {
            m.putByte(owned.length);
            for (boolean o : owned) {
                m.putBoolean(o);
            }
            return m;
        }
    }

    /** A room: 8 slots (even slots one team, odd the other), host, bet, map, ready flags. */
    static final class Room {
        final int id;
        String password = "";
        final Client[] slots = new Client[8];
        final boolean[] ready = new boolean[8];
        int hostId = -1, bet, map = 17;
        Match match;

        Room(int id) {
            this.id = id;
        }

        int count() {
            int n = 0;
            for (Client c : slots) {
                if (c != null) {
                    n++;
                }
            }
            return n;
        }

        /** The first free slot of the team with fewer players, -1 when full. */
        int freeSlot() {
            int even = 0, odd = 0;
            for (int i = 0; i < 8; i++) {
                if (slots[i] != null) {
                    if (i % 2 == 0) {
                        even++;
                    } else {
                        odd++;
                    }
                }
            }
            for (int k = 0; k < 2; k++) {
                int parity = (even <= odd) == (k == 0) ? 0 : 1;
                for (int i = parity; i < 8; i += 2) {
                    if (slots[i] == null) {
                        return i;
                    }
                }
            }
            return -1;
        }

        void enter(Client c, int slot) {
            if (count() == 0) {
                hostId = c.account.id;
                bet = 0;
            }
            slots[slot] = c;
            ready[slot] = false;
            c.room = this;
            c.slot = slot;
            broadcast(c);
        }

        void leave(Client c, String reason) {
            if (match != null) {
                match.leave(c);
            }
            slots[c.slot] = null;
            ready[c.slot] = false;
            c.room = null;
            c.slot = -1;
            new Msg(S_LEAVE).putUTF(reason).to(c);
            if (count() == 0) {
                password = "";
                hostId = -1;
            } else if (hostId == c.account.id) {
                for (Client o : slots) {
                    if (o != null) {
                        hostId = o.account.id;
                        break;
                    }
                }
            }
            broadcast(null);
        }

        /** Sends the room to everyone in it; entered marks the message for the one who came in. */
        void broadcast(Client entered) {
            if (match != null) {
                return;
            }
            for (Client c : slots) {
                if (c != null) {
                    Msg m = new Msg(S_ROOM).putBoolean(c == entered).putInt(id).putInt(hostId).putInt(bet).putByte(map);
                    for (int i = 0; i < 8; i++) {
                        Client o = slots[i];
                        m.putInt(o == null ? -1 : o.account.id);
                        if (o != null) {
                            Account a = o.account;
                            m.putUTF(a.name).putInt(a.level()).putInt(a.xp % 100).putByte(a.character)
                                    .putByte(a.id % 8).putBoolean(ready[i]).putBytes(a.appearance);
                        }
                    }
                    m.to(c);
                }
            }
        }

        void send(Msg m, Client except) {
            for (Client c : slots) {
                if (c != null && c != except) {
                    m.to(c);
                }
            }
        }

        /** Starts the match once every player is ready and both teams have one. */
        void startIfReady() {
            boolean even = false, odd = false;
            for (int i = 0; i < 8; i++) {
                if (slots[i] != null) {
                    if (!ready[i]) {
                        return;
                    }
                    even |= i % 2 == 0;
                    odd |= i % 2 == 1;
                }
            }
            if (even && odd && match == null) {
                match = new Match(this, map, slots.clone());
            }
        }
    }

    /** A match of a room, or a player's tutorial (room null): fighters, turns, wind, shots. */
    static final class Match {
        final Room room;
        final Client[] players;
        final Terrain terrain;
        final int[] x = new int[8], y = new int[8], hp = new int[8], lastHitBy = new int[8];
        int turn = -1, wind, shooter = -1, shotKind, volleysLeft;
        boolean shotInFlight;
        long deadline;
        final List<int[]> landings = new ArrayList<>(), reported = new ArrayList<>();

        Match(Room room, int map, Client[] players) {
            this.room = room;
            this.players = players;
            terrain = Terrain.load(map);
            // Even slots take the spawn points from the left, odd slots from the right.
            List<int[]> spawns = new ArrayList<>(terrain.spawns);
            spawns.sort((a, b) -> a[0] - b[0]);
            for (int i = 0; i < 8; i++) {
                x[i] = y[i] = -1;
                if (players[i] != null) {
                    int k = room == null ? i : i % 2 == 0 ? i / 2 : spawns.size() - 1 - i / 2;
                    int[] p = spawns.get(k);
                    x[i] = p[0];
                    y[i] = p[1];
                    hp[i] = 100;
                    lastHitBy[i] = -1;
                    players[i].match = this;
                }
            }
            if (room == null) {
                // The tutorial's target stands on the end of the floating ledge that reaches over
                // the gap (map 23: x 239-328, y 330-369): a few hits break through the ledge and it
                // drops below y 514 and off the map, which the tutorial script waits for.
                x[1] = 314;
                y[1] = 330;
                hp[1] = 100;
                players[0].match = this;
                new Msg(S_TUTORIAL).putByte(map).putByte(TURN_SECONDS).putShort(x).putShort(y).to(players[0]);
                return;
            }
            for (int i = 0; i < 8; i++) {
                if (players[i] != null) {
                    new Msg(S_MATCH).putByte(i).putByte(map).putByte(TURN_SECONDS).putShort(x).putShort(y).to(players[i]);
                }
            }
            turn = random.nextInt(8);
            while (players[turn] == null) {
                turn = (turn + 1) % 8;
            }
            turn = (turn + 7) % 8;
            nextTurn();
        }

        boolean alive(int slot) {
            return x[slot] != -1 && hp[slot] > 0;
        }

        void send(Msg m, Client except) {
            for (Client c : players) {
                if (c != null && c != except) {
                    m.to(c);
                }
            }
        }

        void nextTurn() {
            shotInFlight = false;
            reported.clear();
            for (int k = 1; k <= 8; k++) {
                int s = (turn + k) % 8;
                if (alive(s) && players[s] != null) {
                    turn = s;
                    break;
                }
            }
            wind = random.nextInt(121) - 60;
            deadline = System.currentTimeMillis() + (TURN_SECONDS + 3) * 1000L;
            send(new Msg(S_TURN).putByte(turn).putInt(wind), null);
        }

        /** Computes the shot's paths and sends them; the damage follows when the shot has been drawn. */
        void shoot(Client from, int kind, int sx, int sy, int angle, int power, int volleys) {
            int slot = room == null ? 0 : from.slot;
            if (room != null && (slot != turn || shotInFlight)) {
                return;
            }
            List<short[][]> paths = terrain.paths(kind, sx, sy, angle, power, room == null ? 0 : wind, Math.max(1, volleys));
            Msg m = new Msg(S_SHOT).putByte(slot).putShort(sx).putShort(sy).putByte(kind).putShort(angle)
                    .putByte(Math.max(1, volleys)).putByte(0).putByte(2)
                    .putShort(paths.get(0)[0].length / 2).putByte(paths.size());
            landings.clear();
            for (short[][] p : paths) {
                int n = p[0].length;
                m.putShort(n).putShort(p[0]).putShort(p[1]);
                landings.add(new int[] {p[0][n - 1], p[1][n - 1]});
            }
            x[slot] = sx;
            y[slot] = sy;
            shooter = slot;
            shotKind = kind;
            // The shooter's client reports the end of each volley (C_SHOT_DONE); the damage waits for the last.
            volleysLeft = Math.max(1, volleys);
            shotInFlight = true;
            deadline = System.currentTimeMillis() + 30000;
            if (room == null) {
                m.to(from);
            } else {
                send(m, null);
            }
        }

        /**
         * Damage from the landing points (those the shooter reported, else the computed ones):
         * up to base damage at the centre of a 36 px blast, less further out. Then the result, or
         * the next turn.
         */
        void resolveShot() {
            if (!shotInFlight) {
                return;
            }
            shotInFlight = false;
            List<int[]> points = reported.isEmpty() ? landings : reported;
            int base = shotKind == 5 || shotKind == 8 || shotKind == 30 ? 0 : Math.max(8, (int) (40 / Math.sqrt(landings.size())));
            int earned = 0;
            for (int[] p : points) {
                terrain.carve(p[0], p[1], 18);
            }
            for (int s = 0; s < 8; s++) {
                if (!alive(s)) {
                    continue;
                }
                int loss = 0;
                for (int[] p : points) {
                    double d = Math.hypot(p[0] - x[s], p[1] - (y[s] - 12));
                    if (d < 36) {
                        loss += (int) (base * (36 - d) / 36);
                    }
                }
                if (loss > 0) {
                    hp[s] = Math.max(0, hp[s] - loss);
                    lastHitBy[s] = shooter;
                    if (s % 2 != shooter % 2) {
                        earned += loss / 2;
                    }
                    send(new Msg(S_DAMAGE).putByte(s).putInt(hp[s]), null);
                    if (hp[s] == 0 && room != null) {
                        died(s);
                    }
                }
            }
            if (room == null) {
                // The tutorial has no turns to pass: the player's turn starts again, without wind.
                new Msg(S_TURN).putByte(0).putInt(0).to(players[0]);
                return;
            }
            if (earned > 0 && players[shooter] != null) {
                players[shooter].account.money += earned;
                send(new Msg(S_MONEY).putInt(players[shooter].account.id).putInt(earned), null);
            }
            if (!endIfOver()) {
                nextTurn();
            }
        }

        void died(int s) {
            if (players[s] != null) {
                players[s].account.deaths++;
            }
            int by = lastHitBy[s];
            if (by >= 0 && by % 2 != s % 2 && players[by] != null) {
                players[by].account.kills++;
            }
        }

        /** A landing report: below the map's bottom the fighter is dead. */
        void landed(Client c, int sx, int sy, boolean walk) {
            int s = room == null ? 0 : c.slot;
            if (!alive(s)) {
                return;
            }
            x[s] = sx;
            y[s] = sy;
            if (room == null) {
                return;
            }
            send(new Msg(S_MOVE).putByte(s).putByte(walk ? 0 : 1).putShort(sx).putShort(sy), c);
            if (sy >= terrain.height) {
                hp[s] = 0;
                died(s);
                send(new Msg(S_DAMAGE).putByte(s).putInt(0), null);
                if (!shotInFlight && !endIfOver() && s == turn) {
                    nextTurn();
                }
            }
        }

        /** The player left: the fighter counts as dead. */
        void leave(Client c) {
            int s = room == null ? 0 : c.slot;
            players[s] = null;
            c.match = null;
            if (room == null) {
                return;
            }
            if (alive(s)) {
                hp[s] = 0;
                c.account.deaths++;
                send(new Msg(S_DAMAGE).putByte(s).putInt(0), null);
            }
            if (!endIfOver() && s == turn && !shotInFlight) {
                nextTurn();
            }
        }

        /** When one side has no fighter left: the result (code 0 draw, 1 even slots, 2 odd slots). */
        boolean endIfOver() {
            boolean even = false, odd = false;
            for (int s = 0; s < 8; s++) {
                if (alive(s) && players[s] != null) {
                    even |= s % 2 == 0;
                    odd |= s % 2 == 1;
                }
            }
            if (even && odd) {
                return false;
            }
            int code = even ? 1 : odd ? 2 : 0;
            for (int s = 0; s < 8; s++) {
                Client c = players[s];
                if (c == null) {
                    continue;
                }
                Account a = c.account;
                boolean won = code != 0 && (code == 1) == (s % 2 == 0);
                int points = code == 0 ? 2 : won ? 10 : -5;
                int amount = code == 0 ? 0 : won ? room.bet + 20 : -Math.min(room.bet, a.money);
                a.xp = Math.max(0, a.xp + points);
                a.money += amount;
                new Msg(S_RESULT).putByte(code).putByte(points).putInt(amount).putInt(a.money)
                        .putInt(a.level()).putInt(a.xp % 100).to(c);
                c.match = null;
            }
            room.match = null;
            java.util.Arrays.fill(room.ready, false);
            room.broadcast(null);
            return true;
        }
    }

    /** The map: solid pixels from the obstacle images (alpha not 0), and the spawn points. */
    static final class Terrain {
        int width, height;
        boolean[] solid;
        final List<int[]> spawns = new ArrayList<>();

        /** Reads /map/FILE.dat as Limits.loadMap does, and the obstacles /map/ID.png. */
        static Terrain load(int map) {
            Terrain t = new Terrain();
            try (InputStream in = GameServer.class.getResourceAsStream("/map/" + Limits.mapFiles[map] + ".dat")) {
                DataInputStream d = new DataInputStream(in);
                t.width = d.readUnsignedShort();
                t.height = d.readUnsignedShort();
                t.solid = new boolean[t.width * t.height];
                for (int n = d.readByte(); n > 0; n--) {
                    int id = d.readByte(), ox = d.readUnsignedShort(), oy = d.readUnsignedShort();
                    BufferedImage image = ImageIO.read(GameServer.class.getResource("/map/" + id + ".png"));
                    for (int py = 0; py < image.getHeight(); py++) {
                        for (int px = 0; px < image.getWidth(); px++) {
                            if (ox + px < t.width && oy + py < t.height && (image.getRGB(px, py) >>> 24) != 0) {
                                t.solid[(oy + py) * t.width + ox + px] = true;
                            }
                        }
                    }
                }
                for (int n = d.readByte(); n > 0; n--) {
                    t.spawns.add(new int[] {d.readUnsignedShort(), d.readUnsignedShort()});
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return t;
        }

        boolean solid(int px, int py) {
            return px >= 0 && py >= 0 && px < width && py < height && solid[py * width + px];
        }

        void carve(int cx, int cy, int r) {
            for (int py = cy - r; py <= cy + r; py++) {
                for (int px = cx - r; px <= cx + r; px++) {
                    if (solid(px, py) && (px - cx) * (px - cx) + (py - cy) * (py - cy) <= r * r) {
                        solid[py * width + px] = false;
                    }
                }
            }
        }

        /**
         * One point per 60 ms tick: speed power*0.8 px a tick along the angle (degrees, 90 up),
         * gravity 0.5 px a tick, wind wind/250 px a tick sideways. It ends at the first solid
         * pixel, or 100 px outside the sides or below the bottom. Diggers (25, 30) go through the
         * ground.
         */
        short[][] path(double px, double py, double vx, double vy, int wind, boolean through) {
            List<short[]> points = new ArrayList<>();
            points.add(new short[] {(short) px, (short) py});
            for (int tick = 0; tick < 400; tick++) {
                vy += 0.5;
                vx += wind / 250.0;
                int steps = (int) Math.ceil(Math.max(Math.abs(vx), Math.abs(vy)) / 2) + 1;
                boolean hit = false;
                for (int k = 0; k < steps && !hit; k++) {
                    px += vx / steps;
                    py += vy / steps;
                    hit = !through && solid((int) px, (int) py);
                }
                points.add(new short[] {(short) px, (short) py});
                if (hit || px < -100 || px > width + 100 || py > height + 100) {
                    break;
                }
            }
            short[][] p = new short[2][points.size()];
            for (int i = 0; i < points.size(); i++) {
                p[0][i] = points.get(i)[0];
                p[1][i] = points.get(i)[1];
            }
            return p;
        }

        /** Straight down from 500 px above the point until the ground. */
        short[][] drop(int px, int py) {
            return path(px, py - 500, 0, 4, 0, false);
        }

        /**
         * The paths of one shot, as many as BulletSpawner.emit takes for the kind: spreads for
         * the multi-projectile kinds, and the follow-ups (drops, splits) after the carrier. The
         * whole set repeats for each volley.
         */
        List<short[][]> paths(int kind, int sx, int sy, int angle, int power, int wind, int volleys) {
            int spread = kind == 1 ? 2 : kind == 2 || kind == 6 || kind == 10 ? 3 : kind == 9 ? 4 : kind == 11 ? 5 : 1;
            List<short[][]> set = new ArrayList<>();
            boolean through = kind == 25 || kind == 30;
            for (int i = 0; i < spread; i++) {
                double a = Math.toRadians(angle + (i - (spread - 1) / 2.0) * 3);
                double v = power * 0.8;
                set.add(path(sx + Math.cos(a) * 14, sy - 12 - Math.sin(a) * 14, v * Math.cos(a), -v * Math.sin(a), wind, through));
            }
            if (kind == 30) {
                // The drill stops 48 px below where it meets the ground: its shooter falls into the shaft and lands on its floor.
                short[][] p = set.get(0);
                int end = 0, top = -1;
                while (end < p[0].length - 1 && (top < 0 || p[1][end] < top + 48)) {
                    top = top < 0 && solid(p[0][end], p[1][end]) ? p[1][end] : top;
                    end++;
                }
                set.set(0, new short[][] {Arrays.copyOf(p[0], end + 1), Arrays.copyOf(p[1], end + 1)});
            }
            short[][] first = set.get(0);
            int n = first[0].length;
            int lx = first[0][n - 1], ly = first[1][n - 1];
            int mx = first[0][n / 2], my = first[1][n / 2];
            int followUps = kind == 4 || kind == 14 || kind == 19 ? 1 : kind == 17 ? 3 : kind == 16 ? 6 : kind == 23 ? 7
                    : kind == 26 ? 4 : kind == 28 ? 13 : 0;
            for (int i = 0; i < followUps; i++) {
                if (kind == 17) {
                    set.add(path(mx, my, (i - 1) * 3, -4, wind, false));
                } else if (kind == 19) {
                    set.add(path(mx, my, 0, 0, 0, false));
                } else if (kind == 14) {
                    // The flash (15) stands on the landing for its 26 fuse ticks, blasting there on ticks 1, 5 and 8.
                    short[][] stay = new short[2][27];
                    Arrays.fill(stay[0], (short) lx);
                    Arrays.fill(stay[1], (short) ly);
                    set.add(stay);
                } else if (kind == 26) {
                    double a = Math.toRadians(60 + i * 20);
                    set.add(path(lx, ly - 4, 8 * Math.cos(a), -8 * Math.sin(a), wind, false));
                } else {
                    set.add(drop(lx + (int) ((i - (followUps - 1) / 2.0) * 22), ly));
                }
            }
            List<short[][]> all = new ArrayList<>();
            for (int v = 0; v < volleys; v++) {
                all.addAll(set);
            }
            return all;
        }
    }

    /** One connected player: reads its messages and answers them. */
    static final class Client implements Runnable {
        final Socket socket;
        final DataOutputStream out;
        Account account;
        Room room;
        int slot = -1;
        Match match;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        void send(byte[] message) {
            try {
                synchronized (out) {
                    out.write(message);
                    out.flush();
                }
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException e2) {
                }
            }
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                while (true) {
                    byte command = in.readByte();
                    synchronized (LOCK) {
                        handle(command, in);
                    }
                }
            } catch (IOException e) {
                synchronized (LOCK) {
                    logout();
                }
            }
        }

        void text(String text) {
            new Msg(S_TEXT).putUTF(text).to(this);
        }

        /** Mail from this player to a: sent at once when a is online, else kept for their login. */
        void mail(Account a, String body) {
            Msg m = new Msg(S_MAIL).putInt(account.id).putUTF(account.name).putUTF(body);
            if (a.client != null) {
                m.to(a.client);
            } else {
                a.mail.add(m);
            }
        }

        /** Leaves the room and goes offline; the connection stays. */
        void signOut() {
            if (match != null && match.room == null) {
                match = null;
            }
            if (room != null) {
                room.leave(this, "");
            }
            if (account != null && account.client == this) {
                account.client = null;
            }
            account = null;
        }

        void logout() {
            signOut();
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        void handle(byte command, DataInputStream in) throws IOException {
            if (account == null && command != C_LOGIN && command != C_REGISTER) {
                throw new IOException("Not logged in");
            }
            switch (command) {
                case C_LOGIN:
                case C_REGISTER: {
                    String name = in.readUTF().trim(), password = in.readUTF();
                    Account a = accounts.get(name.toLowerCase());
                    if (command == C_REGISTER) {
                        if (name.length() == 0 || password.length() == 0) {
                            text("Name and password must not be empty");
                            return;
                        }
                        if (a != null) {
                            text("The name " + name + " is taken");
                            return;
                        }
                        a = new Account(accounts.size() + 1, name, password);
                        accounts.put(name.toLowerCase(), a);
                        byId.put(a.id, a);
                    } else if (a == null) {
                        text("There is no player named " + name);
                        return;
                    } else if (!a.password.equals(password)) {
                        text("Wrong password");
                        return;
                    }
                    if (a.client != null && a.client != this) {
                        a.client.logout();
                    }
                    if (account != null && account != a) {
                        signOut();
                    }
                    account = a;
                    a.client = this;
                    Msg m = new Msg(S_LOGIN).putInt(a.id).putUTF(a.name).putByte(a.id % 8)
                            .putBytes(a.appearance).putInt(a.level()).putInt(a.xp % 100)
                            .putInt(a.money).putInt(BET_LIMIT);
                    for (int n : a.items) {
                        m.putByte(n);
                    }
                    a.owned(m).to(this);
                    for (Msg mail : a.mail) {
                        mail.to(this);
                    }
                    a.mail.clear();
                    return;
                }
                case C_INFO: {
                    int online = 0, playing = 0;
                    for (Account a : accounts.values()) {
                        online += a.client != null ? 1 : 0;
                    }
                    for (Room r : rooms) {
                        playing += r.match != null ? 1 : 0;
                    }
                    Account best = null;
                    for (Account a : accounts.values()) {
                        if (a.rank() == 1) {
                            best = a;
                        }
                    }
                    new Msg(S_EVENT).putUTF("Server news")
                            .putUTF(online + " online, " + playing + " matches running, " + accounts.size()
                            + " players registered. Top player: " + best.name + " (level " + best.level() + ").").to(this);
                    return;
                }
                case C_ROOMS: {
                    Msg m = new Msg(S_ROOMS).putShort(ROOMS);
                    for (Room r : rooms) {
                        m.putInt(r.id)
                                .putUTF("Room " + r.id + (r.match != null ? " (playing)" : "") + (r.password.length() > 0 ? " *" : ""))
                                .putByte(r.count());
                    }
                    m.to(this);
                    return;
                }
                case C_PLAYERS: {
                    List<Account> list = new ArrayList<>();
                    for (Account a : accounts.values()) {
                        if (a != account && (account.friends.contains(a.id) || a.client != null)) {
                            list.add(a);
                        }
                    }
                    list.sort((a, b) -> (b.client != null ? 1 : 0) - (a.client != null ? 1 : 0));
                    list(2, 0, list);
                    return;
                }
                case C_PAGE: {
                    int which = in.readByte(), page = in.readInt();
                    List<Account> list = new ArrayList<>(accounts.values());
                    list.sort(which == 0 ? (a, b) -> b.xp != a.xp ? b.xp - a.xp : a.id - b.id : (a, b) -> b.money - a.money);
                    if (page < 0 || page * PAGE >= list.size()) {
                        page = 0;
                    }
                    list(which, page, list.subList(page * PAGE, Math.min(list.size(), page * PAGE + PAGE)));
                    return;
                }
                case C_INVITES:
                    in.readBoolean();
                    in.readInt();
                    invites(account);
                    return;
                case C_PROFILE:
                    new Msg(S_PROFILE).player(account).putInt(account.money).to(this);
                    return;
                case C_DETAILS: {
                    Account a = byId.get(in.readInt());
                    if (a == null) {
                        text("There is no such player");
                    } else {
                        new Msg(S_PROFILE).player(a).putInt(a.money).to(this);
                    }
                    return;
                }
                case C_INVITE: {
                    Account a = byId.get(in.readInt());
                    if (a == null || a.client == null) {
                        text("That player is not online");
                    } else if (a == account) {
                        text("You cannot invite yourself");
                    } else {
                        a.invitedBy.remove((Integer) account.id);
                        a.invitedBy.add(account.id);
                        invites(a);
                        text("Invitation sent to " + a.name);
                    }
                    return;
                }
                case C_ANSWER_INVITE: {
                    boolean decline = in.readBoolean();
                    Account a = byId.get(in.readInt());
                    if (a == null || !account.invitedBy.remove((Integer) a.id) || decline) {
                        return;
                    }
                    Client inviter = a.client;
                    Room target = inviter == null ? null : inviter.room;
                    for (int i = 0; target == null && inviter != null && i < ROOMS; i++) {
                        if (rooms[i].count() == 0) {
                            target = rooms[i];
                        }
                    }
                    if (inviter == null) {
                        text(a.name + " is no longer online");
                    } else if (target == null || target.match != null || target != room && target.freeSlot() < 0) {
                        text("The room of " + a.name + " is full or playing");
                    } else if (target == room) {
                        room.broadcast(this);
                    } else {
                        if (room != null) {
                            room.leave(this, "");
                        }
                        if (inviter.room == null) {
                            target.enter(inviter, target.freeSlot());
                        }
                        target.enter(this, target.freeSlot());
                    }
                    return;
                }
                case C_MAIL: {
                    Account a = byId.get(in.readInt());
                    String body = in.readUTF();
                    if (a == null) {
                        text("There is no such player");
                        return;
                    }
                    mail(a, body);
                    return;
                }
                case C_FORM: {
                    String old = in.readUTF(), newPassword = in.readUTF(), again = in.readUTF();
                    if (!old.equals(account.password)) {
                        text("The old password is wrong");
                    } else if (!newPassword.equals(again)) {
                        text("The new passwords do not match");
                    } else {
                        account.password = newPassword;
                        text("Your password has been changed");
                    }
                    return;
                }
                case C_ADD_FRIEND: {
                    String name = in.readUTF().trim();
                    Account a = accounts.get(name.toLowerCase());
                    if (a == null) {
                        text("There is no player named " + name);
                    } else if (a == account) {
                        text("You cannot add yourself");
                    } else if (!account.friends.add(a.id)) {
                        text(a.name + " is already your friend");
                    } else {
                        text(a.name + " is now your friend");
                        mail(a, a.name + ", " + account.name + " has added you as a friend");
                    }
                    return;
                }
                case C_JOIN_ROOM: {
                    in.readInt();
                    int id = in.readInt();
                    String password = in.readUTF();
                    Room r = id >= 1 && id <= ROOMS ? rooms[id - 1] : null;
                    if (r == null) {
                        text("There is no such room");
                    } else if (r.match != null) {
                        text("A match is running in this room");
                    } else if (r.count() > 0 && !r.password.equals(password) && r != room) {
                        text("Wrong room password");
                    } else if (r != room && r.freeSlot() < 0) {
                        text("The room is full");
                    } else if (r == room) {
                        r.broadcast(this);
                    } else {
                        if (room != null) {
                            room.leave(this, "");
                        }
                        if (r.count() == 0) {
                            r.password = password;
                        }
                        r.enter(this, r.freeSlot());
                    }
                    return;
                }
                case C_LEAVE_ROOM:
                    if (room != null) {
                        room.leave(this, "");
                    } else {
                        new Msg(S_LEAVE).putUTF("").to(this);
                    }
                    return;
                case C_MAP: {
                    int map = in.readByte();
                    if (!isHost()) {
                        text("Only the host chooses the map");
                    } else if (map < 0 || map >= Limits.mapFiles.length) {
                        text("There is no such map");
                    } else {
                        room.map = map;
                        new Msg(S_MAP).putByte(map).to(this);
                        room.broadcast(null);
                    }
                    return;
                }
                case C_BET: {
                    int bet = in.readInt();
                    if (!isHost()) {
                        text("Only the host sets the bet");
                    } else if (bet < 0 || bet > BET_LIMIT) {
                        text("The highest amount is " + BET_LIMIT);
                    } else {
                        room.bet = bet;
                        java.util.Arrays.fill(room.ready, false);
                        room.broadcast(null);
                    }
                    return;
                }
                case C_KICK:
                case C_REMOVE: {
                    int id = in.readInt();
                    Client target = null;
                    if (room != null) {
                        for (Client c : room.slots) {
                            if (c != null && c.account.id == id) {
                                target = c;
                            }
                        }
                    }
                    if (!isHost() || target == null || target == this) {
                        text(!isHost() ? "Only the host removes players" : "That player cannot be removed");
                        if (room != null) {
                            room.broadcast(null);
                        }
                    } else if (command == C_KICK && room.ready[target.slot]) {
                        text("This player is ready");
                        room.broadcast(null);
                    } else {
                        room.leave(target, "The host removed you from the room");
                        if (command == C_REMOVE) {
                            text(target.account.name + " was removed");
                        }
                    }
                    return;
                }
                case C_COMMAND: {
                    int cmd = in.readInt();
                    if (cmd == 4 && room != null && room.match == null) {
                        room.ready[slot] = !room.ready[slot];
                        room.broadcast(null);
                        room.startIfReady();
                    }
                    return;
                }
                case C_ACTION: {
                    int to = in.readByte();
                    if (room == null || room.match != null) {
                        text("You are not in a room");
                    } else if (to < 0 || to > 7 || room.slots[to] != null) {
                        text("That slot is taken");
                    } else {
                        room.slots[slot] = null;
                        room.ready[slot] = false;
                        room.slots[to] = this;
                        slot = to;
                        room.broadcast(this);
                    }
                    return;
                }
                case C_CHAT: {
                    Msg m = new Msg(S_CHAT).putInt(account.id).putUTF(account.name).putUTF(in.readUTF());
                    if (match != null && match.room != null) {
                        match.send(m, this);
                    } else if (room != null) {
                        room.send(m, this);
                    }
                    return;
                }
                case C_START: {
                    int mode = in.readByte();
                    if (mode == 0) {
                        new Match(null, TUTORIAL_MAP, new Client[] {this, null, null, null, null, null, null, null});
                    } else if (room != null) {
                        room.startIfReady();
                    }
                    return;
                }
                case C_ITEMS: {
                    int n = in.readByte();
                    int[] counts = account.items.clone();
                    int cost = 0;
                    boolean refused = false;
                    for (int i = 0; i < n; i++) {
                        int type = in.readByte(), quantity = in.readByte();
                        refused |= type < 2 || type > 23 || type == 12 || type == 13 || quantity < 0;
                        if (!refused) {
                            counts[type] += quantity;
                            cost += quantity * ITEM_PRICES[type];
                            refused = counts[type] > 99;
                        }
                    }
                    if (refused) {
                        text("You already hold the most you can");
                    } else if (cost > account.money) {
                        text("Not enough money");
                    } else {
                        account.money -= cost;
                        System.arraycopy(counts, 0, account.items, 0, counts.length);
                    }
                    account.shop().to(this);
                    return;
                }
                case C_UPGRADE: {
                    int index = FIRST_FOR_SALE + in.readByte();
                    if (index < FIRST_FOR_SALE || index >= CHARACTER_PRICES.length) {
                        text("There is no such character");
                    } else if (account.owned[index]) {
                        text("You already own this");
                    } else if (account.money < CHARACTER_PRICES[index]) {
                        text("Not enough money");
                    } else {
                        account.money -= CHARACTER_PRICES[index];
                        account.owned[index] = true;
                        account.character = index;
                        account.owned(new Msg(S_UPGRADES).putInt(account.money)).to(this);
                    }
                    return;
                }
                case C_SHOT_REQUEST:
                case C_SHOT: {
                    int kind = in.readByte(), sx = in.readShort(), sy = in.readShort(), angle = in.readShort();
                    int power = in.readByte(), power2 = in.readByte(), volleys = in.readByte();
                    if (match != null) {
                        match.shoot(this, kind, sx, sy, angle, Math.max(power, power2), volleys);
                    }
                    return;
                }
                case C_HITS: {
                    int n = in.readByte();
                    for (int i = 0; i < n; i++) {
                        int hx = in.readInt(), hy = in.readInt();
                        if (match != null && match.shotInFlight && mySlot() == match.shooter && hx != -1) {
                            match.reported.add(new int[] {hx, hy});
                        }
                    }
                    return;
                }
                case C_SHOT_DONE:
                    if (match != null && match.shotInFlight
                            && (mySlot() == match.shooter || match.players[match.shooter] == null)) {
                        if (--match.volleysLeft <= 0) {
                            match.resolveShot();
                        }
                    }
                    return;
                case C_MOVE:
                case C_FALL:
                case C_POSITION: {
                    int px = in.readShort(), py = in.readShort();
                    if (match != null) {
                        match.landed(this, px, py, command == C_MOVE);
                    }
                    return;
                }
                case C_ITEM_USE: {
                    int item = in.readByte();
                    if (match != null && match.room != null) {
                        if (item > 1 && item < 24 && account.items[item] > 0) {
                            account.items[item]--;
                        }
                        match.send(new Msg(S_ITEM).putByte(slot).putByte(item), null);
                    }
                    return;
                }
                case C_STATUS: {
                    int status = in.readByte();
                    if (status == 1 && match != null) {
                        match.leave(this);
                    } else if (status == 2 && match != null && match.room != null && !match.shotInFlight
                            && mySlot() == match.turn) {
                        // The player skips the turn without shooting (LimitedTurnAction).
                        match.nextTurn();
                    }
                    return;
                }
                case C_STATE:
                    if (match != null) {
                        new Msg(S_STATE).putByte(Math.max(0, match.turn)).putInt(match.wind).to(this);
                    } else {
                        text("No match is running");
                    }
                    return;
                default:
                    throw new IOException("Unknown command " + command);
            }
        }

        int mySlot() {
            return match.room == null ? 0 : slot;
        }

        boolean isHost() {
            return room != null && room.hostId == account.id && room.match == null;
        }

        void list(int mode, int page, List<Account> list) {
            Msg m = new Msg(S_LIST).putByte(mode).putInt(page).putShort(list.size());
            for (Account a : list) {
                m.player(a);
            }
            m.to(this);
        }

        /** Sends a player the invitations waiting for them. */
        static void invites(Account a) {
            Msg m = new Msg(S_INVITES).putShort(a.invitedBy.size());
            for (int id : a.invitedBy) {
                m.player(byId.get(id));
            }
            m.to(a.client);
        }
    }
}
