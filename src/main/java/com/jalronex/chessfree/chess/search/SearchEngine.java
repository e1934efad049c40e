package com.jalronex.chessfree.chess.search;

import com.jalronex.chessfree.smartchess.chess.Board;
import com.jalronex.chessfree.smartchess.chess.Config;
import com.jalronex.chessfree.smartchess.chess.Move;

/**
 * Finds a move for the side to move on its board: iterative deepening alpha-beta with a
 * quiescence search of captures, a transposition table and the move time as its limit. The
 * search works on the board itself and leaves it as it found it.
 */
public class SearchEngine implements Runnable {

	private static final int INFINITY = 32000;
	private static final int MATE = 30000;
	private static final int MAX_PLY = 100;
	private static final int EXACT = 0, LOWER = 1, UPPER = 2;
	private static final int MOVE_MASK = 0x1FFFF;
	/** Piece values in centipawns by lower-case letter. */
	private static final int[] VALUES = new int[128];

	static {
		VALUES['p'] = 100;
		VALUES['n'] = 320;
		VALUES['b'] = 330;
		VALUES['r'] = 500;
		VALUES['q'] = 900;
	}

	private final Board board = new Board();
	/** Pairs of longs: the position key, then move, score, depth and bound packed. */
	private long[] table;
	private final int tableEntries;
	private volatile SearchObserver observer;
	private SearchParameters searchParameters;
	private volatile boolean searching;
	private volatile boolean stopRequested;
	private long deadline;
	private int nodes;
	private int rootBest;
	private final int[][] moveLists = new int[MAX_PLY + 1][Board.MAX_MOVES];
	private final int[][] moveScores = new int[MAX_PLY + 1][Board.MAX_MOVES];
	private final int[] killers = new int[MAX_PLY + 1];

	public SearchEngine(Config config) {
		this.tableEntries = Math.max(1, config.getTranspositionTableSize() * 1024 * 1024 / 16);
		this.table = new long[this.tableEntries * 2];
	}

	public Board getBoard() {
		return this.board;
	}

	public void setObserver(SearchObserver observer) {
		this.observer = observer;
	}

	public void setSearchParameters(SearchParameters searchParameters) {
		this.searchParameters = searchParameters;
	}

	public boolean isInitialized() {
		return this.table != null;
	}

	public boolean isSearching() {
		return this.searching;
	}

	/** Searches on the calling thread. */
	public void go(SearchParameters searchParameters) {
		setSearchParameters(searchParameters);
		run();
	}

	/** Asks a running search to end; it still reports the best move found so far. */
	public void stop() {
		this.stopRequested = true;
	}

	/** Ends any search without a report. */
	public void destroy() {
		this.observer = null;
		stop();
	}

	@Override
	public void run() {
		this.searching = true;
		this.stopRequested = false;
		long start = System.currentTimeMillis();
		int moveTime = this.searchParameters.getMoveTime();
		this.deadline = start + moveTime;
		this.nodes = 0;
		int[] rootMoves = new int[Board.MAX_MOVES];
		int best = this.board.getLegalMoves(rootMoves) > 0 ? rootMoves[0] : 0;
		for (int depth = 1; best != 0 && depth < MAX_PLY; depth++) {
			this.rootBest = 0;
			int score = search(depth, 0, -INFINITY, INFINITY);
			if (this.rootBest != 0) {
				best = this.rootBest;
			}
			if (this.stopRequested) {
				break;
			}
			SearchObserver current = this.observer;
			if (current != null) {
				current.info(new SearchStatusInfo(depth, score, best));
			}
			// A found mate needs no deeper search, and an iteration begun after half the time
			// would rarely finish.
			if (Math.abs(score) > MATE - MAX_PLY || System.currentTimeMillis() - start > moveTime / 2) {
				break;
			}
		}
		int ponder = 0;
		if (best != 0) {
			this.board.doMove(best);
			int index = index(this.board.getKey());
			if (this.table[index] == this.board.getKey()) {
				ponder = (int) (this.table[index + 1] & MOVE_MASK);
			}
			if (!this.board.isMoveLegal(ponder)) {
				ponder = 0;
			}
			this.board.undoMove();
		}
		this.searching = false;
		SearchObserver current = this.observer;
		if (current != null) {
			current.bestMove(best, ponder);
		}
	}

	private int index(long key) {
		return (int) ((key >>> 1) % this.tableEntries) * 2;
	}

	/** Counts a node and now and then ends the search when its time is up. */
	private void countNode() {
		if ((++this.nodes & 1023) == 0 && System.currentTimeMillis() >= this.deadline) {
			this.stopRequested = true;
		}
	}

	private int search(int depth, int ply, int alpha, int beta) {
		if (ply > 0 && this.board.isDrawn(1)) {
			return 0;
		}
		boolean inCheck = this.board.isInCheck(this.board.getTurn());
		if (inCheck) {
			depth++;
		}
		if (depth <= 0 || ply >= MAX_PLY) {
			return quiesce(ply, alpha, beta);
		}
		countNode();
		if (this.stopRequested) {
			return 0;
		}
		long key = this.board.getKey();
		int index = index(key);
		int tableMove = 0;
		if (this.table[index] == key) {
			long entry = this.table[index + 1];
			tableMove = (int) (entry & MOVE_MASK);
			int score = (int) (entry >> 17 & 0x1FFFF) - 65536;
			int bound = (int) (entry >> 42);
			score += score > MATE - MAX_PLY ? -ply : score < MAX_PLY - MATE ? ply : 0;
			if (ply > 0 && (int) (entry >> 34 & 255) >= depth
					&& (bound == EXACT || bound == LOWER && score >= beta || bound == UPPER && score <= alpha)) {
				return score;
			}
		}
		int count = this.board.generateMoves(this.moveLists[ply], false);
		scoreMoves(ply, count, tableMove);
		int best = -INFINITY;
		int bestMove = 0;
		int legal = 0;
		int originalAlpha = alpha;
		for (int i = 0; i < count; i++) {
			int move = nextMove(ply, i, count);
			if (!makeLegal(move)) {
				continue;
			}
			legal++;
			int score = -search(depth - 1, ply + 1, -beta, -alpha);
			this.board.undoMove();
			if (this.stopRequested) {
				return 0;
			}
			if (score > best) {
				best = score;
				bestMove = move;
				if (score > alpha) {
					alpha = score;
					if (ply == 0) {
						this.rootBest = move;
					}
					if (score >= beta) {
						if (this.board.getPieceAt(Move.getToIndex(move)) == '.') {
							this.killers[ply] = move;
						}
						break;
					}
				}
			}
		}
		if (legal == 0) {
			return inCheck ? ply - MATE : 0;
		}
		int stored = best + (best > MATE - MAX_PLY ? ply : best < MAX_PLY - MATE ? -ply : 0);
		int bound = best >= beta ? LOWER : best > originalAlpha ? EXACT : UPPER;
		this.table[index] = key;
		this.table[index + 1] = bestMove | (long) (stored + 65536) << 17 | (long) depth << 34 | (long) bound << 42;
		return best;
	}

	/** Searches captures only, letting the side to move stand on the evaluation. */
	private int quiesce(int ply, int alpha, int beta) {
		countNode();
		if (this.stopRequested) {
			return 0;
		}
		int standing = evaluate();
		if (standing >= beta || ply >= MAX_PLY) {
			return standing;
		}
		alpha = Math.max(alpha, standing);
		int count = this.board.generateMoves(this.moveLists[ply], true);
		scoreMoves(ply, count, 0);
		for (int i = 0; i < count; i++) {
			if (!makeLegal(nextMove(ply, i, count))) {
				continue;
			}
			int score = -quiesce(ply + 1, -beta, -alpha);
			this.board.undoMove();
			if (this.stopRequested) {
				return 0;
			}
			if (score > alpha) {
				alpha = score;
				if (score >= beta) {
					break;
				}
			}
		}
		return alpha;
	}

	/**
	 * Makes the move when it is legal. Under-promotions are left out, since the board panel draws
	 * every promotion as a queen.
	 */
	private boolean makeLegal(int move) {
		if (Move.isPromotion(move) && Move.getPromotion(move) != Move.QUEEN) {
			return false;
		}
		this.board.doMove(move);
		if (this.board.isInCheck(!this.board.getTurn())) {
			this.board.undoMove();
			return false;
		}
		return true;
	}

	/** Orders the table's move first, then captures of the most valuable piece by the least, then the killer. */
	private void scoreMoves(int ply, int count, int tableMove) {
		for (int i = 0; i < count; i++) {
			int move = this.moveLists[ply][i];
			char victim = this.board.getPieceAt(Move.getToIndex(move));
			int score = 0;
			if (move == tableMove) {
				score = 1000000;
			} else if (victim != '.' || Move.isEnPassant(move)) {
				score = 100000 + VALUES[victim | 32] * 10 - VALUES[this.board.getPieceAt(Move.getFromIndex(move)) | 32] / 10;
			} else if (move == this.killers[ply]) {
				score = 50000;
			}
			this.moveScores[ply][i] = score + (Move.getPromotion(move) == Move.QUEEN ? 90000 : 0);
		}
	}

	/** Swaps the best scored of the moves from i on into place i and returns it. */
	private int nextMove(int ply, int i, int count) {
		int[] list = this.moveLists[ply];
		int[] scores = this.moveScores[ply];
		int best = i;
		for (int j = i + 1; j < count; j++) {
			if (scores[j] > scores[best]) {
				best = j;
			}
		}
		int move = list[best];
		list[best] = list[i];
		list[i] = move;
		int score = scores[best];
		scores[best] = scores[i];
		scores[i] = score;
		return move;
	}

	/**
	 * Material plus small terms for central minor pieces, advanced pawns, a sheltered king while
	 * queens are on and a central king without them; from the side to move's view.
	 */
	private int evaluate() {
		int score = 0;
		boolean queens = false;
		for (int square = 0; square < 64; square++) {
			queens |= (this.board.getPieceAt(square) | 32) == 'q';
		}
		for (int square = 0; square < 64; square++) {
			char piece = this.board.getPieceAt(square);
			if (piece == '.') {
				continue;
			}
			boolean white = piece < 'a';
			int rank = white ? square >> 3 : 7 - (square >> 3);
			int file = 7 - (square & 7);
			int center = Math.min(Math.min(file, 7 - file), Math.min(rank, 7 - rank));
			char type = (char) (piece | 32);
			int value = VALUES[type];
			if (type == 'p') {
				value += (rank - 1) * (rank - 1) * 3 + (file == 3 || file == 4 ? rank * 5 : 0);
			} else if (type == 'n' || type == 'b') {
				value += center * (type == 'n' ? 10 : 5) - (rank == 0 ? 10 : 0);
			} else if (type == 'r') {
				value += rank == 6 ? 20 : 0;
			} else if (type == 'q') {
				value += center * 3;
			} else if (type == 'k') {
				value += !queens ? center * 10 : rank > 0 ? -20 * rank : file < 3 || file > 5 ? 20 : 0;
			}
			score += white ? value : -value;
		}
		return this.board.getTurn() ? score : -score;
	}
}
