/*
 * Detects and scores captured areas on a 21-by-21 grid where each cell holds 0 (empty) or player 1
 * or 2. After a troop is placed or rechecked, kepong searches from that cell for a closed chain of
 * the same player's troops, moving between 8-connected neighbours. If the loop encloses a living
 * opposing troop, everything inside it that the player does not own is marked in mapDead, and both
 * scores are recounted from mapDead. The polygon is stored in polyList and handed to the view.
 */
package reka.kepong;

import com.badlogic.gdx.math.Polygon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Board {
	/**
	 * A closed loop found by the search and the player whose troops form it.
	 */
	protected class Poly{
		Polygon polygon;
		int player;
	}
	
	public static final int WIDTH = 21;
	public static final int HEIGHT = 21;
	
	public BoardView view;
	/**
	 * Sized WIDTH+1 by HEIGHT+1 so index 0 and 21 form a border; isValidMove only admits 1..20,
	 * which leaves room for the neighbour lookups at x±1 and y±1.
	 */
	public int[][] mapArray = new int[WIDTH+1][HEIGHT+1];
	public boolean overflow = false;
	
	/**
	 * -1 for a captured empty cell, 1 or 2 for a cell captured by that player; nonzero cells can
	 * no longer be played or walked through.
	 */
	private int[][] mapDead = new int[WIDTH+1][HEIGHT+1];
	/**
	 * Per search, a bitmask per cell of directions already taken or forbidden: 1 bottom-right, 2
	 * bottom-left, 4 top-left, 8 top-right, 16 right, 32 bottom, 64 left, 128 top.
	 */
	private byte[][] filter;
	private List<Poly> polyList = new ArrayList<Poly>();
	
	public int p1Score = 0;
	public int p2Score = 0;
	
	public Board() {
		view = new BoardView(this);
	}
	
	public boolean isValidMove(int x, int y) {
		return (x >= 1 && x <= WIDTH-1 && y >= 1 && y <= HEIGHT-1 &&
				this.mapArray[x][y] == 0 && mapDead[x][y] == 0);
	}
	
	public void placeTroop(int x, int y, boolean move) {
		// move true places player 2, false places player 1; the position is not validated here.
		mapArray[x][y] = move ? 2 : 1;
		kepong(x, y);
	}
	
	public void check(int x, int y) {
		kepong(x,y);
	}
	
	public boolean recheckAll() {
		// Returns true when no playable cell is both empty and uncaptured, and reruns the capture
		// search from every occupied cell.
		boolean full = true;
		for (int j = 1; j < HEIGHT; j++) {
			for (int i = 1; i < WIDTH; i++) {
				if (mapArray[i][j] == 0 && mapDead[i][j] == 0) full = false;
				
				if (mapArray[i][j] != 0) kepong(i, j);
			}
		}
		
		return full;
	}
	
	private void kepong(int x, int y) {
		List<Integer> vertList;
		Poly pln;
		// A fresh filter each search means no cell is visited twice in one search, since the mask
		// is not cleared on backtracking.
		filter = new byte[WIDTH][HEIGHT];
		vertList = new ArrayList<Integer>();
		
		// Any Exception thrown by the search sets overflow and drops the result.
		try {
			pln = checkNearestNeighbour((byte) 0, x, y, x, y, vertList);
			if(pln != null) {
				countDeadTroop(pln);
				polyList.add(pln);
				view.addMovingBrush(pln);
			}
		} catch (Exception e) {
			overflow = true;
		}
	}
	
	/**
	 * Depth-first walk from (x,y) through cells of the same value, trying neighbours closest to
	 * the start (px,py) first; returns the enclosing Poly or null.
	 */
	private Poly checkNearestNeighbour(byte lastSide, int x, int y, int px, int py, List<Integer> vertList) throws StackOverflowError {
		Poly pln;
		float[] neighbour;
		float min, max;
		List<Float> disforchek;
		
		// Back at the start: the path has closed into a polygon
		if(vertList.size() > 6 && x == px && y == py) {
			// vertList holds x,y pairs of the cells left on the way, so size > 6 means at least
			// four cells before returning to the start.
			pln = new Poly();
			float[] vertData = new float[vertList.size()];
			for (int i = 0; i < vertList.size(); i++) {
				vertData[i] = vertList.get(i);
			}
			pln.polygon = new Polygon(vertData);
			pln.player = mapArray[px][py];
			
			boolean valid = true;
			for(int j = 1; j < HEIGHT-1; j++) {
				for(int i = 1; i < WIDTH-1; i++) {
					if(mapArray[i][j] != 0 && (mapArray[i][j] != pln.player) && mapDead[i][j] == 0
							&& pln.polygon.contains((float)i, (float)j)) valid = false;
					if(!valid) break;
				}
				if(!valid) break;
			}
			
			// Only a loop that encloses a living opponent troop counts
			if(!valid) {
				return pln;
			} else {
				return null;
			}
		}
		
		// Mark the side we came from
		if (filter[x][y] == 0 && mapDead[x][y] == 0) {
			pln = null;
			// lastSide is the bit for the direction back to the previous cell, so the walk cannot
			// step straight back.
			filter[x][y] |= lastSide;
		} else return null;
		
		int type = mapArray[x][y];
		int typeTS = mapArray[x+1][y-1];
		int typeTL = mapArray[x-1][y-1];
		int typeBS = mapArray[x+1][y+1];
		int typeBL = mapArray[x-1][y+1];
		int typeL = mapArray[x-1][y];
		int typeR = mapArray[x+1][y];
		int typeT = mapArray[x][y-1];
		int typeB = mapArray[x][y+1];
		
		// A zero entry means that direction is not available: the neighbour belongs to someone
		// else or was already taken.
		float[] distance = new float[8];
		
		// bottom right
		if (type == typeBS && (filter[x][y] & 1) == 0) {
			// Stepping onto the start cell would give distance 0, so it is set to 1 to keep it
			// selectable and tied for first choice.
			if (x+1 == px && y+1 == py) distance[0] = 1;
			else {
				distance[0] = (float) (Math.pow(x+1-px, 2) + Math.pow(y+1-py, 2));
				distance[0] = (float) Math.sqrt(distance[0]);
			}
		}
		
		// bottom left
		if (type == typeBL && (filter[x][y] & 2) == 0) {
			if (x-1 == px && y+1 == py) distance[1] = 1;
			else {
				distance[1] = (float) (Math.pow(x-1-px, 2) + Math.pow(y+1-py, 2));
				distance[1] = (float) Math.sqrt(distance[1]);
			}
		}
		
		// top left
		if (type == typeTL && (filter[x][y] & 4) == 0) {
			if (x-1 == px && y-1 == py) distance[2] = 1;
			else {
				distance[2] = (float) (Math.pow(x-1-px, 2) + Math.pow(y-1-py, 2));
				distance[2] = (float) Math.sqrt(distance[2]);
			}
		}
		
		// top right
		if (type == typeTS && (filter[x][y] & 8) == 0) {
			if (x+1 == px && y-1 == py) distance[3] = 1;
			else {
				distance[3] = (float) (Math.pow(x+1-px, 2) + Math.pow(y-1-py, 2));
				distance[3] = (float) Math.sqrt(distance[3]);
			}
		}
		
		// right
		if (type == typeR && (filter[x][y] & 16) == 0) {
			if (x+1 == px && y == py) distance[4] = 1;
			else {
				distance[4] = (float) (Math.pow(x+1-px, 2) + Math.pow(y-py, 2));
				distance[4] = (float) Math.sqrt(distance[4]);
			}
		}
		
		// bot
		if (type == typeB && (filter[x][y] & 32) == 0) {
			if (x == px && y+1 == py) distance[5] = 1;
			else {
				distance[5] = (float) (Math.pow(x-px, 2) + Math.pow(y+1-py, 2));
				distance[5] = (float) Math.sqrt(distance[5]);
			}
		}
		
		// left
		if (type == typeL && (filter[x][y] & 64) == 0) {
			if (x-1 == px && y == py) distance[6] = 1;
			else {
				distance[6] = (float) (Math.pow(x-1-px, 2) + Math.pow(y-py, 2));
				distance[6] = (float) Math.sqrt(distance[6]);
			}
		}
		
		// top
		if (type == typeT && (filter[x][y] & 128) == 0) {
			if (x == px && y-1 == py) distance[7] = 1;
			else {
				distance[7] = (float) (Math.pow(x-px, 2) + Math.pow(y-1-py, 2));
				distance[7] = (float) Math.sqrt(distance[7]);
			}
		}
		
		// Builds disforchek, the distinct distances in ascending order; e.g. {0,0,0,0,0,0,1,1.41}
		// gives [0,1,1.41].
		neighbour = distance.clone();
		
		Arrays.sort(neighbour);
		min = neighbour[0];
		disforchek = new ArrayList<Float>();
		disforchek.add(neighbour[0]);
		
		for(int i = 1; i < 8; i++) {
			if(neighbour[i] > min) {
				disforchek.add(neighbour[i]);
				min = neighbour[i];
			}
		}
		
		// min walks through disforchek tier by tier; a first tier of 0 matches nothing because
		// zero distances are skipped below.
		int k = 0;
		min = disforchek.get(k);
		max = disforchek.get(disforchek.size()-1);
		
		for(int i = 0; i < 8; i++) {
			if(distance[i] != 0 && distance[i] == min) {
				switch(i) {
					case 0:{
						if((pln == null) && (type == typeBS && ((filter[x][y] & 1) == 0))) {
							// Marks this direction as used before recursing so a later pass at a
							// larger distance does not retry it.
							filter[x][y] |= 1;
							vertList.add(x);
							vertList.add(y);
							pln = checkNearestNeighbour((byte) 4, x+1, y+1, px, py, vertList);
							if(pln == null) {
								// Dead end: drop this cell's pair again so vertList only holds the
								// current path.
								vertList.remove(vertList.size()-1);
								vertList.remove(vertList.size()-1);
							}
						} 
						break;
					}
					
					case 1: {
						if(((type == typeBL) && ((filter[x][y] & 2) == 0))) {
							filter[x][y] |= 2;
							vertList.add(x);
							vertList.add(y);
							pln = checkNearestNeighbour((byte) 8, x-1, y+1, px, py, vertList);
							if(pln == null) {
								vertList.remove(vertList.size()-1);
								vertList.remove(vertList.size()-1);
							}
						} break;
					}
					
					case 2: {
						if((type == typeTL) && ((filter[x][y] & 4) == 0)) {
							filter[x][y] |= 4;
							vertList.add(x);
							vertList.add(y);
							pln = checkNearestNeighbour((byte) 1, x-1, y-1, px, py, vertList);
							if(pln == null) {
								vertList.remove(vertList.size()-1);
								vertList.remove(vertList.size()-1);
							}
						} break;
					}
					
					case 3: {
						if((type == typeTS) && ((filter[x][y] & 8) == 0)) {
							filter[x][y] |= 8;
							vertList.add(x);
							vertList.add(y);
							pln = checkNearestNeighbour((byte) 2, x+1, y-1, px, py, vertList);
							if(pln == null) {
								vertList.remove(vertList.size()-1);
								vertList.remove(vertList.size()-1);
							}
						} break;
					}
					
					case 4: {
						if((type == typeR) && ((filter[x][y] & 16) == 0)) {
							filter[x][y] |= 16;
							vertList.add(x);
							vertList.add(y);
							pln = checkNearestNeighbour((byte) 64, x+1, y, px, py, vertList);
							if(pln == null) {
								vertList.remove(vertList.size()-1);
								vertList.remove(vertList.size()-1);
							}
						} break;
					}
					
					case 5: {
						if((type == typeB) && ((filter[x][y] & 32) == 0)) {
							filter[x][y] |= 32;
							vertList.add(x);
							vertList.add(y);
							pln = checkNearestNeighbour((byte) 0x80, x, y+1, px, py, vertList);
							if(pln == null) {
								vertList.remove(vertList.size()-1);
								vertList.remove(vertList.size()-1);
							}
						} break;
					}
					
					case 6: {
						if((type == typeL) && ((filter[x][y] & 64) == 0)) {
							filter[x][y] |= 64;
							vertList.add(x);
							vertList.add(y);
							pln = checkNearestNeighbour((byte) 16, x-1, y, px, py, vertList);
							if(pln == null) {
								vertList.remove(vertList.size()-1);
								vertList.remove(vertList.size()-1);
							}
						} break;
					}
					
					case 7: {
						if((type == typeT) && ((filter[x][y] & 128) == 0)) {
							filter[x][y] |= 0x80;
							vertList.add(x);
							vertList.add(y);
							pln = checkNearestNeighbour((byte) 32, x, y-1, px, py, vertList);
							if(pln == null) {
								vertList.remove(vertList.size()-1);
								vertList.remove(vertList.size()-1);
							}
						} break;
					}
				}
				if(pln != null) {
					break;
				} else if (i==7 && pln==null) {
					// No path at this distance, retry with the next larger one
					if (min < max) {
						// Restarts the direction scan at i = 0 with the next larger distance until
						// max has been tried.
						i=-1;
						k++;
						min = disforchek.get(k);
					}
				}
			} else if (i==7 && pln==null) {
				if (min < max) {
					i=-1;
					k++;
					min = disforchek.get(k);
				}
			}
			
		}
		
		return pln;
	}
	
	private void countDeadTroop(Poly pln) {
		for (int j = 0; j < HEIGHT; j++) {
			for (int i = 0; i < WIDTH; i++) {
				// Marks every cell inside the loop that the enclosing player does not own,
				// including earlier captures, which are overwritten.
				if (mapArray[i][j] != pln.player) {
					if (pln.polygon.contains((float)i, (float)j)) {
						if (mapArray[i][j] == 0) {
							mapDead[i][j] = -1;
						} else if (pln.player == 1) {
							mapDead[i][j] = 1;
						} else if (pln.player == 2) {
							mapDead[i][j] = 2;
						}
					}
				}
			}
		}
		
		// Scores are recounted from the whole mapDead grid, so each player scores the cells they
		// have captured.
		p1Score = 0;
		p2Score = 0;
		for (int j = 0; j < HEIGHT; j++) {
			for (int i = 0; i < WIDTH; i++) {
				if (mapDead[i][j] == 1) p1Score++;
				else if (mapDead[i][j] == 2) p2Score++;
			}
		}
	}
}
