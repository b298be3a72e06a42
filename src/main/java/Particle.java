/**
 * Moved by ParticleGroup each frame, and marked dead once time exceeds life.
 */
public class Particle {
	/**
	 * Tells the location of the particle
	 */
	public int mapx, mapy;
	/**
	 * The Speed of the particle
	 */
	public int vx, vy;
	/**
	 * Tell the life time of the particle
	 */
	public int life;
	/**
	 * A time to tell when the particle will disappear
	 */
	public int time;
	/**
	 * Whether the particle has expired
	 */
	public boolean isDead;

	public Particle() {
	}

	public Particle(int mapx, int mapy, int vx, int vy, int life) {
		this.mapx = mapx;
		this.mapy = mapy;
		this.vx = vx;
		this.vy = vy;
		this.life = life;
	}
}
