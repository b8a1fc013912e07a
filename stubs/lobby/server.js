// Stand-in for the game's lobby server: the socket.io namespace /lobby that the app's
// socketio/ client talks to. Accounts, chips, bonuses, leaderboards, rooms and games are
// computed from the requests and kept in memory only.
// Start: node server.js [port]   (or PORT=...; listens on 127.0.0.1, default port 5002)
'use strict';

const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const num = (name, def) => (process.env[name] ? Number(process.env[name]) : def);
const PORT = Number(process.argv[2] || process.env.PORT || 5002);
const WAIT_MS = num('LOBBY_WAIT_MS', 20000);          // public room: wait for more players
const ARRANGE_MS = num('LOBBY_ARRANGE_MS', 150000);   // arranging time the clients are told
const ARRANGE_CUTOFF_MS = ARRANGE_MS + 3000;          // the lobby stops waiting a bit later
const STEP_MS = num('LOBBY_STEP_MS', 2000);           // pause between game steps
const NEXT_GAME_MS = num('LOBBY_NEXT_GAME_MS', 10000); // private room: pause before the next game
const DROP_MS = num('LOBBY_DROP_MS', 15000);          // a dropped socket keeps its seat this long
const DAY_MS = num('LOBBY_DAY_MS', 86400000);         // length of a day (daily bonus, weeks)
const WEEK_MS = 7 * DAY_MS;
const WEEK_EPOCH = Date.UTC(1970, 0, 5);              // a Monday: weeks start on Mondays
const DAILY_BONUS = 1000;
const WEEKLY_REWARDS = [50000, 25000, 10000];

const config = {
  tablePrize: 1000,
  onlineGameLength: num('LOBBY_GAME_LENGTH', 500),
  playingTimeDelay: Math.ceil(ARRANGE_MS / 1000),
  playingWaitingTimeDelay: Math.ceil(ARRANGE_CUTOFF_MS / 1000),
  privateTableGameLength: num('LOBBY_GAME_LENGTH', 1000),
  privatePlayingTimeDelay: Math.ceil(ARRANGE_MS / 1000),
  privatePlayingWaitingTimeDelay: Math.ceil(ARRANGE_CUTOFF_MS / 1000),
  signInBonusCoin: 10000,
  socialSignInBonusCoin: 100000,
  freeVideoCoin: 2000,
  isForceUpdateOn: ['1', 'true'].includes(process.env.LOBBY_FORCE_UPDATE),
  updatedVersionCode: num('LOBBY_UPDATED_VERSION_CODE', 0),
  onlineTableConfigs: [500, 1000, 5000, 10000, 50000].map((bet, id) => ({ id, betAmount: bet, minChipsRequired: bet })),
};

// Game states as the client names them (MultiplayerGame).
const WAITING = 1, AUTO_STARTING = 2, RUNNING = 4, COMPLETE = 8;
const MESSAGES = {
  1712: 'Participant joined', 1713: 'Participant left', 1726: 'Restarting wait timer', 1734: 'Participant submitted cards',
  1735: 'All other participants left', 1736: 'Arrange timer', 1802: 'Game data state changed',
};

const ok = (result) => ({ hasError: false, error: null, result });
const fail = (code, message) => ({ hasError: true, error: { code, message }, result: { code, message } });
const day = (t) => Math.floor(t / DAY_MS);
const week = (t) => Math.floor((t - WEEK_EPOCH) / WEEK_MS);

// ---------------------------------------------------------------- accounts
const accounts = new Map();   // userId -> account
const byDevice = new Map();   // deviceId -> userId
const byFacebook = new Map(); // Facebook userId -> userId
const weeklyEarn = new Map(); // week number -> Map(userId -> chips earned that week)
let guestCount = 0;

function newAccount(userId, displayName, loginMethod, displayImage, countryISO) {
  const acc = { userId, displayName, loginMethod, displayImage, countryISO: countryISO || 'ZZ', chips: 0, highestChips: 0,
    handPlayed: 0, handWon: 0, bonusDay: day(Date.now()), rewardWeek: week(Date.now()) - 1 };
  accounts.set(userId, acc);
  return acc;
}

function addChips(acc, amount) {
  acc.chips = Math.max(0, acc.chips + amount);
  acc.highestChips = Math.max(acc.highestChips, acc.chips);
}

function profile(acc) {
  const { userId, displayName, displayImage, countryISO, chips, highestChips, handPlayed, handWon } = acc;
  return { userId, displayName, displayImage, countryISO, chips, highestChips, handPlayed, handWon };
}

function weeklyRanking(w) {
  return [...(weeklyEarn.get(w) || new Map())].sort((a, b) => b[1] - a[1] || (a[0] < b[0] ? -1 : 1)).map(([id]) => id);
}

// Pending chips and hands, then the daily bonus and last week's reward, once each.
function signIn(socket, acc, req, bonus) {
  socket.data.userId = acc.userId;
  addChips(acc, Number(req.pendingChips) || 0);
  acc.handPlayed += Number(req.pendingHandPlayedCount) || 0;
  acc.handWon += Number(req.pendingHandWonCount) || 0;
  if (bonus) addChips(acc, bonus);
  const result = { code: 200, message: 'OK', hasDailyBonus: false, dailyBonusAmount: 0, hasWeeklyReward: false, weeklyRewardRank: 0, weeklyRewardAmount: 0 };
  const now = Date.now();
  if (acc.bonusDay !== day(now)) {
    acc.bonusDay = day(now);
    addChips(acc, DAILY_BONUS);
    Object.assign(result, { hasDailyBonus: true, dailyBonusAmount: DAILY_BONUS });
  }
  const lastWeek = week(now) - 1;
  if (acc.rewardWeek < lastWeek) {
    acc.rewardWeek = lastWeek;
    const rank = weeklyRanking(lastWeek).indexOf(acc.userId) + 1;
    if (rank >= 1 && rank <= WEEKLY_REWARDS.length) {
      addChips(acc, WEEKLY_REWARDS[rank - 1]);
      Object.assign(result, { hasWeeklyReward: true, weeklyRewardRank: rank, weeklyRewardAmount: WEEKLY_REWARDS[rank - 1] });
    }
  }
  return ok(Object.assign(result, profile(acc)));
}

function userOf(req) {
  return req.sender ? accounts.get(String(req.sender)) : undefined;
}

// ---------------------------------------------------------------- rooms
const rooms = new Map();  // roomId -> room
const seatOf = new Map(); // userId -> roomId of the room the user sits in

const occupied = (s) => s && s.status !== 'null';
const players = (room) => room.seats.filter(occupied);
const span = (room) => room.seats.reduce((n, s, i) => (occupied(s) ? i + 1 : n), 0);

function newRoomId() {
  let id;
  do { id = String(crypto.randomInt(10000, 100000)); } while (rooms.has(id));
  return id;
}

function newGameData() {
  return { state: 0, roundNumber: 0, cards: [], scores: [], lastRoundWinner: 0, fourOfAKindRank: 0, fourKindClaimerSeat: -1,
    firstPlayingParticipant: 0, nextPlayer: 0, isFourKindClaimed: false, turnComplete: [false, false, false, false],
    arrangeComplete: [false, false, false, false], turnCompleteCount: 0, arrangeCompleteCount: 0 };
}

function createRoom(accessType, tableId, bet, maxSeats, creator) {
  const room = { roomId: newRoomId(), accessType, creator, creationTime: new Date().toISOString(), bet, pot: 0, tableId,
    lastEventTime: Date.now(), maxSeats, seats: [null, null, null, null], timers: {}, waitStart: Date.now(), nextFirst: 0,
    game: { gameId: 0, roundId: 0, state: WAITING, gameData: newGameData() } };
  rooms.set(room.roomId, room);
  return room;
}

function participant(s) {
  const acc = s && accounts.get(s.userId);
  if (!acc) return { participantId: '', displayName: '', displayImage: 0, country: null, loginMethod: 0, currentChips: 0, status: 'null' };
  return { participantId: acc.userId, displayName: acc.displayName, displayImage: acc.displayImage, country: acc.countryISO,
    loginMethod: acc.loginMethod, currentChips: acc.chips, status: s.status };
}

// The room as the client's MultiplayerRoom reads it.
function view(room) {
  const { roomId, accessType, creator, creationTime, bet, pot, lastEventTime, tableId, game } = room;
  return { roomId, accessType, creator, creationTime, bet, pot, lastEventTime, tableId,
    game: { gameId: game.gameId, roundId: game.roundId, state: game.state, participantCount: span(room),
      pendingParticipantCount: room.seats.filter((s) => s && s.status === 'pending').length,
      participants: room.seats.map(participant), gameData: game.gameData } };
}

function update(room, code, extra, fromSocket) {
  const msg = Object.assign({ code, message: MESSAGES[code], room: view(room), currentTime: Date.now() }, extra);
  (fromSocket ? fromSocket.to(room.roomId) : nsp.to(room.roomId)).emit('roomUpdateMessage', msg);
}

function setState(room, state) {
  room.game.gameData.state = state;
  room.lastEventTime = Date.now();
  update(room, 1802);
}

function later(room, name, ms, fn) {
  clearTimeout(room.timers[name]);
  room.timers[name] = setTimeout(fn, ms);
}

function deleteRoom(room) {
  Object.values(room.timers).forEach((t) => { clearTimeout(t); clearInterval(t); });
  room.seats.forEach((s) => s && clearTimeout(s.dropTimer));
  rooms.delete(room.roomId);
}

function armWaitTimer(room) {
  room.waitStart = Date.now();
  later(room, 'wait', WAIT_MS, () => {
    if (players(room).length >= 2) return startGame(room);
    armWaitTimer(room);
    update(room, 1726, { waitTimeForPreferredParticipants: WAIT_MS });
  });
}

function seat(room, acc, socket) {
  const s = room.seats.findIndex((x, i) => !x && i < room.maxSeats);
  room.seats[s] = { userId: acc.userId, socketId: socket.id, status: 'active' };
  seatOf.set(acc.userId, room.roomId);
  socket.join(room.roomId);
  socket.data.userId = acc.userId;
  room.lastEventTime = Date.now();
  update(room, 1712, { participantId: acc.userId, seat: s }, socket);
  return s;
}

// Frees the seat of a waiting room, or hands a playing seat over to a bot (status "null").
function release(room, s) {
  const st = room.seats[s];
  if (!occupied(st)) return;
  clearTimeout(st.dropTimer);
  if (seatOf.get(st.userId) === room.roomId) seatOf.delete(st.userId);
  const sock = nsp.sockets.get(st.socketId);
  if (sock) sock.leave(room.roomId);
  if (room.game.state === WAITING) room.seats[s] = null; else st.status = 'null';
  room.lastEventTime = Date.now();
  if (players(room).length === 0) return deleteRoom(room);
  update(room, 1713, { participantId: st.userId, seat: s });
  if (room.game.state !== RUNNING) return;
  if (players(room).length === 1) update(room, 1735);
  const gd = room.game.gameData;
  if (gd.state === 32) { gd.arrangeComplete[s] = true; checkArranged(room); }
  if (playing(gd)) { gd.turnComplete[s] = true; checkTurns(room); }
}

function leaveCurrentRoom(userId) {
  const room = rooms.get(seatOf.get(userId));
  if (room) release(room, room.seats.findIndex((x) => occupied(x) && x.userId === userId));
}

// ---------------------------------------------------------------- the game
function startGame(room) {
  if (room.game.state === RUNNING) return;
  clearTimeout(room.timers.wait);
  room.seats = room.seats.map((s) => (occupied(s) ? s : null));
  room.game.gameId++;
  room.game.roundId = 0;
  room.game.state = RUNNING;
  room.game.gameData = newGameData();
  room.startCount = span(room);
  setState(room, 1);
  later(room, 'step', STEP_MS, () => {
    room.bettors = [];
    room.seats.forEach((s, i) => {
      if (!occupied(s)) return;
      addChips(accounts.get(s.userId), -room.bet);
      room.bettors.push(i);
    });
    room.pot = room.bet * room.bettors.length;
    setState(room, 4);
    later(room, 'step', STEP_MS, () => deal(room));
  });
}

function deal(room) {
  const gd = room.game.gameData;
  const cards = Array.from({ length: 52 }, (_, i) => i + 1);
  for (let i = cards.length - 1; i > 0; i--) {
    const j = crypto.randomInt(i + 1);
    [cards[i], cards[j]] = [cards[j], cards[i]];
  }
  gd.roundNumber++;
  room.game.roundId = gd.roundNumber;
  gd.cards = cards;
  room.dealt = cards.slice();
  gd.firstPlayingParticipant = gd.nextPlayer = room.nextFirst++ % 4;
  gd.arrangeComplete = room.seats.map((s) => !occupied(s));
  gd.arrangeCompleteCount = gd.arrangeComplete.filter(Boolean).length;
  gd.turnComplete = [false, false, false, false];
  gd.turnCompleteCount = 0;
  room.reports = [];
  room.distributeTime = Date.now();
  setState(room, 8);
  setState(room, 32);
  later(room, 'arrange', ARRANGE_CUTOFF_MS, () => {
    gd.arrangeComplete = [true, true, true, true]; // seats that did not submit keep their dealt order
    checkArranged(room);
  });
  clearInterval(room.timers.tick);
  room.timers.tick = setInterval(() => update(room, 1736, { distributeTime: room.distributeTime }), Math.max(500, Math.min(5000, ARRANGE_MS)));
  checkArranged(room);
}

function checkArranged(room) {
  const gd = room.game.gameData;
  gd.arrangeCompleteCount = gd.arrangeComplete.filter(Boolean).length;
  if (gd.state !== 32 || gd.arrangeCompleteCount < 4) return;
  clearTimeout(room.timers.arrange);
  clearInterval(room.timers.tick);
  setState(room, 64); // the clients play the round; 128 once the first turn comes in, seen in the room's data (a client back from a drop plays only at 64)
  checkTurns(room);
}

const playing = (gd) => gd.state === 64 || gd.state === 128;

function checkTurns(room) {
  const gd = room.game.gameData;
  gd.turnCompleteCount = gd.turnComplete.filter(Boolean).length;
  if (!playing(gd) || room.seats.some((s, i) => occupied(s) && !gd.turnComplete[i])) return;
  // Every client plays the tricks itself; the lowest seat that reported gives the round's scores.
  const scores = room.reports.find(Boolean) || [0, 0, 0, 0];
  gd.scores.push(...scores);
  gd.lastRoundWinner = scores.indexOf(Math.max(...scores));
  const totals = [0, 1, 2, 3].map((i) => gd.scores.reduce((t, v, k) => (k % 4 === i ? t + v : t), 0));
  const length = room.accessType === 'private' ? config.privateTableGameLength : config.onlineGameLength;
  if (Math.max(...totals) >= length || players(room).length <= 1) return complete(room, totals);
  setState(room, 2);
  later(room, 'step', STEP_MS, () => deal(room));
}

// Chips as the client's result screen pays them (scoreTrickClicked, moveAllCoinToWinner): bots and
// seats handed over to bots count 0 and win nothing; the best total wins, the next is runner-up.
function settle(room, totals) {
  const real = room.seats.map((s, i) => i).filter((i) => occupied(room.seats[i]))
    .sort((a, b) => totals[b] - totals[a] || a - b);
  const pay = new Map();
  const [winner, runnerUp] = real;
  if (real.length === 1) pay.set(winner, room.pot);
  else if (real.length > 1 && totals[winner] === totals[runnerUp]) {
    pay.set(winner, Math.floor(room.pot / 2));
    pay.set(runnerUp, Math.floor(room.pot / 2));
  } else if (real.length > 1) {
    pay.set(winner, real.length === 2 && room.startCount === 2 ? room.pot : room.pot - room.bet);
    if (room.startCount > 2) pay.set(runnerUp, room.bet);
  }
  const w = week(Date.now());
  if (!weeklyEarn.has(w)) weeklyEarn.set(w, new Map());
  room.bettors.forEach((i) => {
    const acc = accounts.get(room.seats[i].userId);
    const won = pay.get(i) || 0;
    addChips(acc, won);
    acc.handPlayed++;
    if (i === winner) acc.handWon++;
    if (won > room.bet) weeklyEarn.get(w).set(acc.userId, (weeklyEarn.get(w).get(acc.userId) || 0) + won - room.bet);
  });
  room.pot = 0;
}

function complete(room, totals) {
  settle(room, totals);
  const again = room.accessType === 'private';
  room.game.state = again ? AUTO_STARTING : COMPLETE;
  setState(room, 256);
  if (!again) return;
  later(room, 'step', NEXT_GAME_MS, () => {
    if (players(room).length >= 2) return startGame(room);
    room.game.state = WAITING;
    room.seats = room.seats.map((s) => (occupied(s) ? s : null));
  });
}

// ---------------------------------------------------------------- requests
const handlers = {
  authWithDeviceIdRequest(socket, req) {
    if (!req.deviceId) return fail(400, 'Missing field: deviceId');
    let acc = accounts.get(byDevice.get(req.deviceId));
    if (acc) return signIn(socket, acc, req, 0);
    if (!req.isCreateAccount) return fail(404, 'No account for this device');
    guestCount++;
    acc = newAccount('g' + (1000 + guestCount), 'Guest' + guestCount, 1, 0, req.countryISO);
    byDevice.set(req.deviceId, acc.userId);
    return signIn(socket, acc, req, config.signInBonusCoin);
  },

  authWithFacbookIdRequest(socket, req) {
    let token;
    try { token = JSON.parse(req.accessTokenJson); } catch (e) { token = null; }
    const fbId = token && (token.userId || token.user_id) && String(token.userId || token.user_id);
    if (!fbId) return fail(400, 'Missing field: accessTokenJson.userId');
    let acc = accounts.get(byFacebook.get(fbId));
    if (acc) return signIn(socket, acc, req, 0);
    acc = req.isLinkGuestAccount && accounts.get(byDevice.get(req.deviceId));
    if (acc && acc.loginMethod === 1) {
      acc.loginMethod = 2;
      acc.displayImage = 101;
    } else if (req.isCreateAccount) {
      acc = newAccount(fbId, 'FB' + fbId.slice(-6), 2, 101, req.countryISO);
    } else return fail(404, 'No account for this Facebook user');
    byFacebook.set(fbId, acc.userId);
    return signIn(socket, acc, req, config.socialSignInBonusCoin);
  },

  getServerConfigRequest() {
    return ok({ code: 200, message: 'OK', serverConfig: config });
  },

  getParticipantProfileRequest(socket, req) {
    const acc = accounts.get(String(req.participantId != null ? req.participantId : socket.data.userId));
    if (!acc) return fail(404, 'User not found');
    return ok({ code: 200, message: 'OK', participantProfile: Object.assign(profile(acc), { hasDailyBonus: false, dailyBonusAmount: 0,
      hasWeeklyReward: false, weeklyRewardRank: 0, weeklyRewardAmount: 0 }) });
  },

  updateUserChipsDataRequest(socket, req) {
    const acc = userOf(req);
    if (!acc) return fail(404, 'User not found');
    if (typeof req.pendingChips !== 'number') return fail(400, 'Missing field: pendingChips');
    addChips(acc, req.pendingChips);
    return ok({ code: 200, message: 'OK', chips: acc.chips });
  },

  getLeaderboardRequest(socket, req) {
    const acc = userOf(req);
    if (!acc) return fail(404, 'User not found');
    const now = Date.now(), w = week(now);
    const entry = (a, score) => ({ userId: a.userId, score, displayImage: a.displayImage, displayName: a.displayName, countryISO: a.countryISO });
    let entries;
    if (req.name === 'WeeklyEarn') entries = [...(weeklyEarn.get(w) || new Map())].map(([id, score]) => entry(accounts.get(id), score));
    else if (req.name === 'HighestChips') entries = [...accounts.values()].map((a) => entry(a, a.highestChips));
    else return fail(404, 'Unknown leaderboard: ' + req.name);
    if (req.regionScope === 0) {
      const country = req.countryISO || acc.countryISO;
      entries = entries.filter((e) => e.countryISO === country);
    }
    entries.sort((a, b) => b.score - a.score || (a.userId < b.userId ? -1 : 1));
    const rank = entries.findIndex((e) => e.userId === acc.userId) + 1;
    const start = WEEK_EPOCH + w * WEEK_MS;
    return ok({ rewards: WEEKLY_REWARDS, userEntry: rank ? entries[rank - 1] : entry(acc, 0), topEntries: entries.slice(0, req.limit > 0 ? req.limit : 100),
      userRank: rank, startTime: start, endTime: start + WEEK_MS, currentTime: now, fetchTime: new Date(now).toISOString() });
  },

  searchAndJoinGameRequest(socket, req) {
    const acc = userOf(req);
    if (!acc) return fail(404, 'User not found');
    let room;
    if (req.accessType === 'private') {
      if (req.isCreateNew || req.roomId === '-1') {
        const seats = Number(req.minParticipants);
        if (!(seats >= 2 && seats <= 4)) return fail(400, 'minParticipants must be 2 to 4');
        if (!(req.betAmount > 0)) return fail(400, 'Missing field: betAmount');
        if (acc.chips < req.betAmount) return fail(1714, 'Insufficient chips');
        leaveCurrentRoom(acc.userId);
        room = createRoom('private', 0, req.betAmount, seats, acc.userId);
      } else {
        room = rooms.get(String(req.roomId));
        if (!room || room.accessType !== 'private') return fail(1704, 'Private table not found');
        const mine = room.seats.findIndex((s) => occupied(s) && s.userId === acc.userId);
        if (mine >= 0) return ok({ code: 1710, message: 'Already joined', room: view(room), seat: mine, waitTimeElapsed: 0, waitTimeForPreferredParticipants: WAIT_MS });
        if (room.game.state !== WAITING || players(room).length >= room.maxSeats) return fail(1706, 'Table full');
        if (acc.chips < room.bet) return fail(1714, 'Insufficient chips');
        leaveCurrentRoom(acc.userId);
      }
    } else {
      const table = config.onlineTableConfigs[req.tableId];
      if (!table) return fail(400, 'Unknown table: ' + req.tableId);
      if (acc.chips < table.minChipsRequired) return fail(1714, 'Insufficient chips');
      leaveCurrentRoom(acc.userId);
      room = [...rooms.values()].find((r) => r.accessType === 'public' && r.tableId === table.id && r.game.state === WAITING && players(r).length < 4);
      if (!room) {
        room = createRoom('public', table.id, table.betAmount, 4, acc.userId);
        armWaitTimer(room);
      }
    }
    const s = seat(room, acc, socket);
    if (players(room).length >= room.maxSeats) setImmediate(() => startGame(room));
    return ok({ code: 1710, message: 'Joined room', room: view(room), seat: s,
      waitTimeElapsed: room.accessType === 'public' ? Date.now() - room.waitStart : 0, waitTimeForPreferredParticipants: WAIT_MS });
  },

  leaveGameAndRoomRequest(socket, req) {
    const room = rooms.get(String(req.roomId));
    if (!room) return fail(1704, 'Room not found');
    const s = room.seats.findIndex((x) => occupied(x) && x.userId === String(req.sender));
    if (s < 0) return fail(1705, 'User not at a seat');
    release(room, s);
    socket.leave(room.roomId);
    return ok({ code: 1713, message: 'Left room' });
  },

  // Both answer the room and the server time and put the socket (back) into the room.
  reconnectWithRoomRequest(socket, req) {
    const room = rooms.get(String(req.roomId));
    if (!room) return fail(1704, 'Room not found');
    const st = room.seats.find((x) => occupied(x) && x.userId === String(req.sender));
    if (!st) return fail(1707, 'Removed from the room');
    clearTimeout(st.dropTimer);
    Object.assign(st, { status: 'active', socketId: socket.id });
    seatOf.set(st.userId, room.roomId);
    socket.join(room.roomId);
    socket.data.userId = st.userId;
    return ok({ room: view(room), time: Date.now() });
  },
  getUpdatedRoomDataRequest(socket, req) {
    return handlers.reconnectWithRoomRequest(socket, req);
  },

  submitArrangedCardRequest(socket, req) {
    const found = seated(req);
    if (found.error) return found.error;
    const { room, s } = found, gd = room.game.gameData;
    if (gd.state !== 32 || !current(room, req) || gd.arrangeComplete[s]) {
      return ok({ code: 200, message: 'Arranging of this round is closed' });
    }
    const dealt = room.dealt.slice(13 * s, 13 * s + 13);
    const cards = Array.isArray(req.cards) ? req.cards : [];
    if (cards.length !== 13 || [...cards].sort((a, b) => a - b).join() !== [...dealt].sort((a, b) => a - b).join()) {
      return fail(301, 'The cards are not the 13 cards dealt to seat ' + s);
    }
    gd.cards.splice(13 * s, 13, ...cards);
    gd.arrangeComplete[s] = true;
    update(room, 1734, { participantId: req.sender, seat: s, cards });
    setImmediate(() => checkArranged(room));
    return ok({ code: 200, message: 'OK' });
  },

  takeTurnRequest(socket, req) {
    const found = seated(req);
    if (found.error) return found.error;
    const { room, s } = found, gd = room.game.gameData;
    const scores = req.scores;
    if (!Array.isArray(scores) || scores.length !== 4 || !scores.every(Number.isInteger)) return fail(400, 'scores must hold 4 integers');
    if (!playing(gd) || !current(room, req) || gd.turnComplete[s]) {
      return ok({ code: 200, message: 'This round is closed' });
    }
    if (gd.state === 64) gd.state = 128; // not announced: a client that played its round takes the next state change's scores as the round's
    room.reports[s] = scores;
    gd.turnComplete[s] = true;
    setImmediate(() => checkTurns(room));
    return ok({ code: 200, message: 'OK' });
  },

  sendRoomMessageRequest(socket, req) {
    const found = seated(req);
    if (found.error) return found.error;
    if (typeof req.messageId !== 'number') return fail(400, 'Missing field: messageId');
    socket.to(found.room.roomId).emit('roomChatMessage', { sender: req.sender, seat: found.s, messageId: req.messageId });
    return ok({ code: 200, message: 'OK' });
  },
};

// The room and seat of a room request's sender, or the error to answer.
function seated(req) {
  const room = rooms.get(String(req.roomId));
  if (!room) return { error: fail(1704, 'Room not found') };
  const s = room.seats.findIndex((x) => x && x.userId === String(req.sender));
  if (s < 0) return { error: fail(1705, 'User not at a seat') };
  if (!occupied(room.seats[s])) return { error: fail(1707, 'Removed from the room') };
  return { room, s };
}

// False when the request names another game or round than the room's current one.
function current(room, req) {
  return [['gameId', room.game.gameId], ['roundId', room.game.roundId]].every(([k, v]) => typeof req[k] !== 'number' || req[k] === v);
}

// A dropped socket keeps its seats for DROP_MS ("pending"), then they are released.
function dropped(socket) {
  for (const room of rooms.values()) {
    room.seats.forEach((st, s) => {
      if (!occupied(st) || st.socketId !== socket.id) return;
      st.status = 'pending';
      st.dropTimer = setTimeout(() => release(room, s), DROP_MS);
    });
  }
}

const server = http.createServer();
const io = new Server(server, { allowEIO3: true, cors: { origin: true } });
const nsp = io.of('/lobby');
nsp.on('connection', (socket) => {
  for (const [name, handle] of Object.entries(handlers)) {
    socket.on(name, (req, ack) => {
      if (typeof req === 'function') [req, ack] = [{}, req];
      let res;
      try { res = handle(socket, req || {}); } catch (e) { res = fail(500, String(e && e.message)); }
      if (typeof ack === 'function') ack(res);
    });
  }
  socket.on('disconnect', () => dropped(socket));
});
server.listen(PORT, '127.0.0.1', () => console.log('lobby stand-in listening on 127.0.0.1:' + server.address().port));
