/*
 * Animates one effect made of a few particles that share a sprite strip, an owner id and an attack
 * value. init picks the particle count, velocities, lifetimes and frame count by type. move
 * advances each live particle and marks the group dead once none remain. paint draws the current
 * strip frame at each live particle, and collison lets fire particles damage a sprite they touch.
 * While the role lives, magic groups draw at the role's position instead of their own, and they
 * clear the game's current role skill when they end.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ParticleGroup {

	Particle[] par;
	Image img = null;
	boolean isDead = false;
	int width, height;
	/**
	 * Damage dealt before the target's defend is subtracted.
	 */
	int attack;
	/**
	 * Type tell the particle kind
	 */
	int type;
	/**
	 * Current animation frame counter
	 */
	int framePoint;
	/**
	 * Number of equally wide frames laid side by side in img; it sets the frame width.
	 */
	int frameMax;
	int mapx;
	int mapy;
	/**
	 * Id of the owning sprite: its own particles never hit it, and owners 0 and 2 trigger
	 * roleLevelUp on a kill.
	 */
	int npcId;
	int skillID = -1;
	byte parType;
	static final byte PAR_FIRE = 0;
	static final byte PAR_DEAD = 1;
	static final byte PAR_MAGIC =2;

	public ParticleGroup(Image Img, int mapX, int mapY, int ack, int Type, int NpcID, byte ParType) {
		skillID = -1;
		parType = ParType;
		attack = ack;
		img = Img;
		mapx = mapX;
		mapy = mapY;
		framePoint = 0;
		type = Type;
		npcId = NpcID;
		init(type);
	}

	public void init(int type) {
		switch (type) {
			case -1:
				par = new Particle[1];
				par[0] = new Particle(mapx, mapy, 0, 0, 4);
				frameMax = 4;
				break;
			case -2:
				par = new Particle[1];
				par[0] = new Particle(mapx, mapy, 0, -2, 4);
				frameMax = 1;
				break;
			case -4:
				par = new Particle[1];
				par[0] = new Particle(mapx, mapy, 0, -2, 4);
				frameMax = 1;
				break;
			case -3: {
				// direction and start point follow the role's facing
				int vx = 0, vy = 0;
				int mx = mapx, my = mapy;
				// Facings 5 to 8 send the particle diagonally: 5 up-left, 6 up-right, 7 down-left,
				// 8 down-right, with the start point shifted toward that side. Any other facing
				// leaves it still at the group's position.
				switch (Game.role.currentDir) {
					case 5:
						vx = -10;
						vy = -5;
						mx = mapx - 5;
						my = mapy - 5;
						break;
					case 6:
						vx = 10;
						vy = -5;
						mx = mapx + 20;
						my = mapy - 5;
						break;
					case 7:
						vx = -10;
						vy = 5;
						mx = mapx - 8;
						break;
					case 8:
						vx = 10;
						vy = 5;
						mx = mapx + 20;
						break;
				}

				par = new Particle[1];
				par[0] = new Particle(mx, my, vx, vy, 6);
				frameMax = 6;
			}
				break;
			case 0:
				par = new Particle[1];
				par[0] = new Particle(mapx, mapy, 0, 0, 100);
				frameMax = 5;
				break;
			case 1:
				// Four particles spread along the axes at 4 pixels per step; types 3 to 6 add four
				// diagonal ones at 3 pixels per step.
				par = new Particle[4];
				par[0] = new Particle(mapx, mapy, -4, 0, 30);
				par[1] = new Particle(mapx, mapy, 4, 0, 30);
				par[2] = new Particle(mapx, mapy, 0, -4, 30);
				par[3] = new Particle(mapx, mapy, 0, 4, 30);
				frameMax = 2;
				break;
			case 2:
				par = new Particle[4];
				par[0] = new Particle(mapx, mapy, -4, 0, 30);
				par[1] = new Particle(mapx, mapy, 4, 0, 30);
				par[2] = new Particle(mapx, mapy, 0, -4, 30);
				par[3] = new Particle(mapx, mapy, 0, 4, 30);
				frameMax = 2;
				break;
			case 3:
				par = new Particle[8];
				par[0] = new Particle(mapx, mapy, -4, 0, 30);
				par[1] = new Particle(mapx, mapy, 4, 0, 30);
				par[2] = new Particle(mapx, mapy, 0, -4, 30);
				par[3] = new Particle(mapx, mapy, 0, 4, 30);
				par[4] = new Particle(mapx, mapy, -3, 3, 30);
				par[5] = new Particle(mapx, mapy, -3, -3, 30);
				par[6] = new Particle(mapx, mapy, 3, 3, 30);
				par[7] = new Particle(mapx, mapy, 3, -3, 30);
				frameMax = 5;
				break;
			case 4:
				par = new Particle[8];
				par[0] = new Particle(mapx, mapy, -4, 0, 30);
				par[1] = new Particle(mapx, mapy, 4, 0, 30);
				par[2] = new Particle(mapx, mapy, 0, -4, 30);
				par[3] = new Particle(mapx, mapy, 0, 4, 30);
				par[4] = new Particle(mapx, mapy, -3, 3, 30);
				par[5] = new Particle(mapx, mapy, -3, -3, 30);
				par[6] = new Particle(mapx, mapy, 3, 3, 30);
				par[7] = new Particle(mapx, mapy, 3, -3, 30);
				frameMax = 3;
				break;
			case 5:
				par = new Particle[8];
				par[0] = new Particle(mapx, mapy, -4, 0, 30);
				par[1] = new Particle(mapx, mapy, 4, 0, 30);
				par[2] = new Particle(mapx, mapy, 0, -4, 30);
				par[3] = new Particle(mapx, mapy, 0, 4, 30);
				par[4] = new Particle(mapx, mapy, -3, 3, 30);
				par[5] = new Particle(mapx, mapy, -3, -3, 30);
				par[6] = new Particle(mapx, mapy, 3, 3, 30);
				par[7] = new Particle(mapx, mapy, 3, -3, 30);
				frameMax = 2;
				break;
			case 6:
				par = new Particle[8];
				par[0] = new Particle(mapx, mapy, -4, 0, 30);
				par[1] = new Particle(mapx, mapy, 4, 0, 30);
				par[2] = new Particle(mapx, mapy, 0, -4, 30);
				par[3] = new Particle(mapx, mapy, 0, 4, 30);
				par[4] = new Particle(mapx, mapy, -3, 3, 30);
				par[5] = new Particle(mapx, mapy, -3, -3, 30);
				par[6] = new Particle(mapx, mapy, 3, 3, 30);
				par[7] = new Particle(mapx, mapy, 3, -3, 30);
				frameMax = 2;
				break;
			case 7: {
				par = new Particle[4];
				int magicY = 0;
				par[0] = new Particle(Game.gameWidth, magicY, -4, 4, 30);
				par[1] = new Particle(Game.gameWidth, magicY, -4, 4, 30);
				par[2] = new Particle(Game.gameWidth, magicY, -4, 4, 30);
				par[3] = new Particle(Game.gameWidth, magicY, -4, 4, 30);
				frameMax = 1;
			}
				break;
		}
		// The frame width is the strip width divided by frameMax: a 100-pixel strip with 5 frames
		// gives 20-pixel frames. Type 7 leaves width and height at 0.
		if (type != 7) {
			width = img.getWidth() / frameMax;
			height = img.getHeight();
		}
	}

	public void paint(int x, int y) {
		for (int i = 0; i < par.length; i++) {
			if (!par[i].isDead) {
				if(parType == PAR_MAGIC&&!Game.role.isDead){
					// magic effects stay attached to the role
					Game.z.setClip(Game.role.mapx+x +(Game.role.width-width)/2,Game.role.mapy+y+(Game.role.height - height),width,height);
					// The frame is centred horizontally on the role and aligned to its bottom: a
					// 24-pixel role with a 40-pixel frame puts the frame 8 pixels left of the
					// role.
					Game.z.drawImage(img, Game.role.mapx+x +(Game.role.width-width)/2-width * (framePoint % frameMax), Game.role.mapy+y+(Game.role.height - height), Graphics.LEFT | Graphics.TOP);
				}else{
					Game.z.setClip(par[i].mapx + x, par[i].mapy + y, width, height);
					// Shifting the strip left by width times the frame index and clipping to one
					// frame width shows only the current frame; with 20-pixel frames, frame 3 is
					// drawn at x - 60.
					Game.z.drawImage(img, par[i].mapx + x - width * (framePoint % frameMax), par[i].mapy + y, Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		// The frame advances once per paint call and is shared by all particles of the group.
		framePoint++;
	}

	public void move() {
		int n = 0;
		for (int i = 0; i < par.length; i++) {
			if (!par[i].isDead) {
				par[i].mapx += par[i].vx;
				par[i].mapy += par[i].vy;
				// With life 30 a particle moves 31 times: time reaches 31 on the last move, which
				// still advances it.
				if (++par[i].time > par[i].life) {
					par[i].isDead = true;
				}
				n++;
			}
		}
		// n counts particles alive at the start of this call, so the group dies on the call after
		// its last particle expires.
		if (n == 0) {
			isDead = true;
			if(parType == PAR_MAGIC){
			  iApp.game.roleCurrentSkillID = -1;
			}
		}
	}

	public void collison(Sprite spr) {
		// Only fire groups deal damage, and a dead group hits nothing.
		if (isDead || parType!=PAR_FIRE) return;

		int x = 0, y = 0;

		for (int i = 0; i < par.length; i++) {
			x = par[i].mapx;
			y = par[i].mapy;
			if(npcId == spr.ID)continue;
			if (par[i].isDead) continue;
			// Probes the midpoints of the top, left, right and bottom edges of the particle's
			// frame, and its centre.
			if (spr.collisionAll(x + width / 2, y) ||
				spr.collisionAll(x, y + height / 2) ||
				spr.collisionAll(x + width, y + height / 2) ||
				spr.collisionAll(x + width / 2, y + height) ||
				spr.collisionAll(x + width / 2, y + height / 2)) {

				// The first particle that hits dies and ends the call, so at most one hit lands
				// per call.
				par[i].isDead = true;
				// Only sprites with resID up to 10 take damage; others just absorb the particle.
				if (spr.resID <= 10) {
					// Defence is subtracted from attack, and a negative result is replaced by a
					// random 10 to 19. Attack 30 against defend 12 deals 18.
					int ack = attack - spr.defend;
					if (ack < 0) {
						ack = (Game.rnd.nextInt() >>> 1) % 10+10;
					}
					spr.hp -= ack;
					// hp that falls to 0 or below is a kill.
					if (spr.hp <= 0) {
						spr.hp = 0;
						spr.isDead = true;
					if(npcId == 0 || npcId == 2){
						iApp.game.roleLevelUp(spr);
					}
						iApp.game.npcDead(spr);
						if (spr.resID == 10) {
							//role
							iApp.game.gameOver();
						}
						return;
					}
					// A surviving sprite records the attack, and drawHpTime restarts from 0 once
					// it has reached WORD_TIME.
					spr.attackHp = attack;
					if (spr.drawHpTime >= Sprite.WORD_TIME) {
						spr.drawHpTime = 0;
						return;
					}
				}
				return;
			}
		}
	}
}
