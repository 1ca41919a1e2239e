/*
 * Runs one enemy as a per-tick state machine keyed on attrs[3]. Each tick, update applies the
 * burn, freeze and stun timers and the knockback arc, then either follows a scripted patrol path
 * or runs the combat AI before dispatching to the handler for the current state. chooseAction
 * measures the player's position, stores an attackState code and keeps at most one cooldown
 * counter running. updateAttackState and the handlers turn that code into facing, movement and
 * state changes through setState. Incoming hits pass through takeDamage(Entity,int) into
 * takeDamage(int), which clamps hp and, at zero, starts the 18 → 19 → dropLoot death sequence;
 * paint draws the animation, bars and status overlays.
 */
import javax.microedition.lcdui.Graphics;

public class Enemy2 extends Entity 
{             
	/**
	 * While true, update calls tickBurn each tick and chooseIdleState returns without choosing;
	 * tickBurn and dropLoot are the places that clear it.
	 */
	private boolean burning;
	private boolean frozen;
	public boolean stunned;
	/**
	 * Status overlays, painted by paint only while burning, frozen or stunned is set; burnEffect
	 * also stops once flag 8192 is set.
	 */
	private Sprite burnEffect = new Sprite(Game.effectSheet, (short)66, 0, 0, 0, 0, false, 0, 100);  
	private Sprite freezeEffect = new Sprite(Game.effectSheet, (short)66, 0, 0, 0, 0, false, 0, 100);
	private Sprite stunEffect = new Sprite(Game.effectSheet, (short)66, 0, 0, 0, 0, false, 0, 100);
	/**
	 * Countdown shared by tickBurn, tickFreeze and tickStun, and zeroed by dropLoot; when several
	 * effects are active each one draws from this same counter within a tick.
	 */
	public int timer;
	/**
	 * Hit points removed per damage tick by the status timers; it is passed negated to
	 * takeDamage(int), so a value of 5 costs 5 hp.
	 */
	public int tickDamage;  
       
	//anim
	public static final short[][] sequenceIds = new short[][]  
	{ 
		{0},
		{1},
		{2},
		{3},
		{4},
		{5},
		{6},
		{7},
		{8},
		{9},
		{10},
		{11},
		{12},
		{13},
		{14},
		{15},
		{16},
		{17},
		{18},
		{19},
	};

	/* ATTACK */
	private int attackState; 
	/**
	 * Set by updateAttackState when the wanted direction is the exact opposite of attrs[15];
	 * handleChase and handleAttack then fall back to state 0 instead of moving.
	 */
	private boolean reversed;
	/**
	 * Offset added to 3 when attackState 18 sends the enemy to states 3, 4 or 5; drawn by
	 * MathUtil.random(3) in chooseAction and zeroed by setState whenever the previous state was 0.
	 */
	private int attackVariant;  
	
	public Sprite sparkBillboard; 
	public Sprite flameSprite;
	
	/**
	 * Per-attack counters where -1 means idle. Whichever chooseAction branch runs resets every
	 * other counter to -1, starts its own at a fixed value and decrements it on later calls, so at
	 * most one counts at a time. While one is above -1 and the rest are idle, its branch is
	 * re-entered without a range check: a counter started at 15 holds its branch for the starting
	 * call plus 16 more calls until it reaches -1.
	 */
	public int meleeCooldown = -1;
	public int rangedCooldown = -1;
	public int chargeCooldown = -1;
	public int leapCooldown = -1;
	public int strikeCooldown = -1;
	public int slamCooldown = -1;
	public int recoverCooldown = -1; 
    
	/**
	 * Ticks since the last hit; update counts it up and takeDamage(Entity,int) resets it.
	 */
	public int idleTicks;
	/**
	 * When true, half of the rolls that would pick attackState 18 leave it at 0 instead.
	 */
	private boolean retreatAllowed = false;
	
	/**
	 * Set in initialize for flag 1024; update then only replays corpseAction and skips patrol, AI
	 * and status effects.
	 */
	public boolean dead = false;
	private short corpseAction = 0;
	
	//------------ entity state ---------------
	public final short[] partValues = new short[12];  
	/**
	 * Kept within 0..maxHp by takeDamage(int).
	 */
	public int hp;
	public int maxHp;
    
	//patrol move
	private short[][] patrolPath;
	/**
	 * Compared with stats[36] at the end of each pass: with stats[36] = 3 the path restarts at
	 * loopCount 0 and 1 (3 > 1, 3 > 2) and ends at loopCount 2, so it is walked three times.
	 */
	public int loopCount; // completed patrol loops
	
	/**
	 * Splits dropLoot into its first call, which pays experience and starts the spark, and later
	 * calls, which wait and then spawn loot.
	 */
	private boolean fired;     
	public int flashTimer = 0; // ticks left to show the health bar
	/**
	 * When true, takeDamage(int) uses digit frames 10 to 19 instead of 0 to 9.
	 */
	public boolean damageTinted; 
	/**
	 * Direction stored during the first five charge calls (chargeCooldown 15 down to 11) and
	 * reused for the rest of that run; the starting value -1 matches no case, so attackState stays
	 * 0.
	 */
	public int lastDirection = -1;
	/**
	 * Set by attackPlayer when the attack box reaches the player; update then skips the frame
	 * advance for that tick and clears it.
	 */
	public boolean hitLanded;
    
	//=== knock back ==
	public short groundY;
	/**
	 * While true, update moves attrs[9] by knockVelocity and then adds knockAccel, landing at
	 * groundY; while false, groundY follows attrs[9] each tick, so the landing line is the height
	 * at which the arc began.
	 */
	public boolean knockedBack;
	/**
	 * Loaded by startKnockback. With velocity -6 and accel 2, y moves by -6, -4, -2, 0, 2, 4, 6,
	 * so after seven ticks it is back at groundY and the arc ends.
	 */
	public short knockVelocity;
	public short knockAccel;   
    
	/**
	 * Static, so it is shared by every enemy; handleAirborne sets it when a thrown enemy lands.
	 */
	public static boolean gameOver = false;

	/**
	 * The order matters here. bonusStep is added to attrs 46, 48, 50 and 52 before they are
	 * copied, so level (stats[45]), item chance (stats[40]), stats[42] and status chance
	 * (stats[51]) all carry the bonus. computeParts needs stats[44] and stats[45] already copied.
	 * scaleStats runs last, so it scales the part-derived stats and maxHp as well.
	 */
	public void initialize()
	{
		attrs[46] += Scaling.bonusStep;
		attrs[48] += Scaling.bonusStep; 
		attrs[50] += Scaling.bonusStep;  
		attrs[52] += Scaling.bonusStep;  
		
		stats = new short[52]; 
		
		wantedDirection = attrs[15];
		wantedFacing = attrs[16];

		stats[16] = attrs[25];
		stats[17] = attrs[26];
		// stats[16] and stats[17] are the width and height of the ranged zone in chooseAction;
		// non-positive values fall back to 600 by 200, which is ±300 by ±100 around the enemy.
		if(stats[16] <= 0)
			stats[16] = 600;
		if(stats[17] <= 0)
			stats[17] = 200;
		stats[18] = attrs[27];
		stats[19] = attrs[28];
		stats[20] = attrs[29];
		stats[21] = attrs[30];
		stats[22] = attrs[31];
		stats[23] = attrs[32];
		stats[24] = attrs[33];
		stats[25] = attrs[34];
		stats[26] = attrs[35];
		stats[27] = attrs[36];
		stats[28] = attrs[37];
		stats[31] = attrs[40];
		stats[32] = attrs[41];
		stats[29] = attrs[38];
		stats[30] = attrs[39];
		stats[13] = attrs[23];
		stats[33] = attrs[42];
		stats[34] = attrs[43];
		stats[38] = attrs[44];
		stats[39] = attrs[47];
		stats[40] = attrs[48];
		stats[41] = attrs[49];
		stats[42] = attrs[50];
		stats[43] = attrs[51];
		stats[51] = attrs[52];
		stats[44] = attrs[45];
		stats[45] = attrs[46];
		stats[46] = attrs[55];
		stats[48] = attrs[56];
		stats[49] = attrs[53];
  
		stats[50] = (short)(attrs[54] - 1);
		
		// Clears any attack run left over, so a re-initialized enemy starts with every counter
		// idle.
		meleeCooldown = -1;
		rangedCooldown = -1;
		chargeCooldown = -1;
		leapCooldown = -1;
		strikeCooldown = -1;
		recoverCooldown = -1;
		slamCooldown = -1;
		
		computeParts();
 
		sparkBillboard = new Sprite(Game.effectSheet, (short)51, 0, 0, 0, 0, false, 0, 100); 
       
		// flameSprite exists only when stats[49] is 1, and paint draws it under the same test; the
		// two checks must stay in step.
		if(stats[49] == 1)
		{
			flameSprite = new Sprite(Game.effectSheet, (short)52, 0, 0, 0, 0, false, -1, 100);
		}
  
		// Flag 1024 makes the enemy spawn as a corpse, which also skips loading its patrol path
		// below.
		if (hasFlag(1024))
		{ 
			this.dead = true;
			this.corpseAction = attrs[7];
		}
       
		if (!this.dead) 
		{ 
			loadPatrolPath();
		}
        
		// Difficulty 1 adds 50 percent and difficulty 2 adds 100 percent to the scaled stats; any
		// other value leaves them as computed.
		if (GameConfig.difficulty == 1) 
		{
			scaleStats(50);
		} 
		else if (GameConfig.difficulty == 2) 
		{
			scaleStats(100);
		}
	}
	//==================== update ====================
	public boolean update()
	{
		if (dead) 
		{
			handleCorpse();
			return false;
		}
	 
		if(burning)
			tickBurn();
		if(frozen)
			tickFreeze();
		if(stunned)
			tickStun();
		if(knockedBack)
		{
			attrs[9] += knockVelocity;
			knockVelocity += knockAccel;
			if (attrs[9] >= groundY) 
			{
				attrs[9] = groundY;
				attrs[4] = 0;
				knockedBack = false;
			}
		}
		else
		{
			groundY = attrs[9];
		}
		
		//----- case : fall ------//
		if(inAir && attrs[3] != 19 && attrs[3] != 10 && attrs[3] != 12 && attrs[3] != 17)
		{
			setState((short)0);
		}
		
		// stats[37] = 0 means patrol mode. It changes to 1 when there is no path, when the path
		// ends, or on the first hit in takeDamage(Entity,int).
		if (stats[37] == 0) 
		{
			followPatrolPath();
			return false;
		}
		 
		if(this.isRemoved())
			return false;
		
		// stateTimer restarts at 0 in setState; chooseIdleState waits for it to pass 40.
		stateTimer++;
		idleTicks++;
	 
		// Must run before updateAttackState, which reads the attackState chosen here.
		chooseAction();
				
		// States 12, 16 and 14 are skipped, so those states keep their current heading.
		if (attrs[3] != 12 && attrs[3] != 16 && attrs[3] != 14) 
		{
			updateAttackState();
		}
		
		if(getAnimation() != null)
		{
			this.tickAnimation();
			// A hit power of 7 on a newly reached frame spawns effect 32 plus the frame's attack
			// type.
			if(isNewFrame() && Game.animations[attrs[6]].getHitPower(attrs[7], anim[0]) == 7)
			{
				int attackType = Game.animations[attrs[6]].getAttackType(attrs[7], anim[0]);
				Effects.spawn((short)(attackType + 32), this);
			}
		}

		switch( attrs[3] )
		{
			case 0:
			{
				chooseIdleState();
			}
			break;
			
			case 1:
			{
				handleChase();
			}
			break;
			
			case 2:
			{
				handleAttack();
			}
			break;

			case 3:
			case 4:
			case 5:
			{
				handleApproach();
			}
			break;
			
			case 6:
			{
				handleWander();
			}
			break;
			
			case 7:
			{
				handleRetreat();
			}
			break;
			
			case 8:
				fireBullet();
				break;
			 
			case 9:
			{
				handleShoot();
			}
			break;
			
			case 10:
			{
				// States 10 and 12 to 16 and 18 set flashTimer to 30 on each tick, which keeps the
				// health bar painted throughout them.
				flashTimer = 30;
				handleFall();
			}
			break;
			
			case 11:
			{
				handleLeap();
			}
			break;
			
			case 12:
			{ 
				flashTimer = 30;
				handleAirborne();
			}
			break;
			
			case 13:
			{ 
				flashTimer = 30;
				handleRecover();
			}
			break;
			
			case 14:
			{ 
				flashTimer = 30;
				handleCharge();
			}
			break;
			 
			case 15:
			{ 
				flashTimer = 30;
				handleJump();
			}
			break;
			 
			case 16:
			{ 
				flashTimer = 30;
				handleHold();
			}
			break;
			
			case 17:
			{
				handleStrike();
			}
			break;
			
			case 18:
			{ 
				flashTimer = 30;
				handleDeathFall();
			}
			break;
			
			// dropLoot is called on every tick in state 19; its fired flag separates the first
			// call from the later ones.
			case 19:
			{
				dropLoot();
			}
			break;
			
			case 100:
			{
				handleMoveToTarget();
			}
			break;
		}
		
		// a blow that landed holds the animation for one tick
		if( getAnimation() != null && !hitLanded)
		{
			anim[1] += getFrameSpeed();
		}  
		hitLanded = false;

		return false;
	}
	//---------------- timer with burn ----------
	private void tickBurn()
	{
		// With a tickPeriod of 20 the step is 10, so damage lands whenever the decreasing timer is
		// a multiple of 10. Flag 8192 (1 << 13), which dropLoot sets, ends the burn at once.
		timer--; 
		if(timer <= 0 || hasFlag(1 << 13))
		{
			this.burning = false;
			return; 
		} 
		// A finished animation during the burn returns the enemy to state 0.
		if(isAnimationFinished())
		{
			setState((short)0);
		}
	 
		if(timer % (Game.tickPeriod >> 1)  == 0)
		{ 
			this.takeDamage(-tickDamage);
		}
	}
	private void tickFreeze()
	{
		timer--;
		if(timer <= 0)
			this.frozen = false;
		if(timer % (Game.tickPeriod >> 1)  == 0)
		{ 
			this.takeDamage(-tickDamage);
		}
	}
	private void tickStun()
	{
		// The countdown pauses while the enemy is off the ground in a knockback arc, because
		// attrs[9] differs from groundY then.
		if(attrs[9] != groundY)
			return;
		// Flag 4096 is set on each grounded tick of the stun and cleared when it ends;
		// handleAirborne and handleDeathFall skip movement while it is set.
		setFlag(4096);
		timer -= 2;
		if(timer <= 0)
		{
			clearFlag(4096);
			this.stunned = false;
		}
		if(timer % (Game.tickPeriod >> 1)  == 0)
		{ 
			this.takeDamage(-tickDamage);
		}
	}
	/**
	 * Adds percent of each value with truncating integer division: a value of 7 at 50 percent
	 * gains 3 and becomes 10. It covers stats 14 to 33, the nine listed indices and maxHp, then
	 * refills hp.
	 */
	private void scaleStats(int percent)
	{
		for (short i = 14; i <= 33; i++)
		{
			short val = stats[i];
			short delta = (short) (val * percent / 100);
			stats[i] += delta;
		}
 
		short[] moreStats = {1, 2, 3, 4, 5, 6, 7, 8, 13};
		for (short i = 0; i < moreStats.length; i++)
		{
			short val = stats[moreStats[i]];
			short delta = (short) (val * percent / 100);
			stats[moreStats[i]] += delta;
		}
		maxHp += maxHp * percent / 100;
		hp = maxHp;
	}

	//----------- compute part values from the level in stats[45] --------------
	public void computeParts()
	{
		short level = stats[45]; 
		
		// cubic polynomial in the level per part
		for (int i = 0; i < 12; i++)
		{
			short a = Balance.statTable[stats[44]][i][0];
			short b = Balance.statTable[stats[44]][i][1];
			short c = Balance.statTable[stats[44]][i][2];
			short d = Balance.statTable[stats[44]][i][3];
			int value = level * level * level * a / 100 + level * level * b / 100 + c * level / 100 + d / 100;
			if (i == 1)
			{
				maxHp = value; 
			}    
			this.partValues[i] = (short)value;
		}
		// stats[2] starts equal to maxHp and is reduced separately in takeDamage(Entity,int);
		// paint and isHittable test it.
		stats[2] = stats[3] = this.partValues[1];

		hp = maxHp;
		 
		stats[4] = stats[5] = this.partValues[3];
		stats[6] = this.partValues[4];
		stats[7] = this.partValues[5];
		stats[8] = this.partValues[6];
	}
	/**
	 * State 100 plays sequence 1. States from 20 upward other than 100 leave the current animation
	 * as it is.
	 */
	public void applyAction()
	{
		if(attrs[3] == 100)
		{
			super.setAnimation((short)1);
			return;
		}
		if(attrs[3]  < sequenceIds.length)
		super.setAnimation(sequenceIds[attrs[3]][0]);
	}
	
	/**
	 * A negative delta damages and a positive one heals. Each digit of |delta| is spawned as its
	 * own frame, 15 px apart and 52 px above the feet: -127 gives frames 1, 2 and 7 at x, x+15 and
	 * x+30, or 11, 12 and 17 when tinted.
	 */
	public final void takeDamage(int delta)
	{
		this.hp += delta;
		if(this.hp < 0)
		{
			this.hp = 0;
		}
		else if(this.hp > this.maxHp)
			this.hp = maxHp;
 
		String damageStr = String.valueOf(Math.abs(delta));
		int startFrame = 0;
		if(this.damageTinted)
			startFrame += 10;
		for (int i = 0; i < damageStr.length(); i++)
		{
			int drawX = attrs[8] + i * 15 - Game.cameraX;
			int drawY = attrs[9] - 52 - Game.cameraY;
			int frameIndex = startFrame + damageStr.charAt(i) - '0';
			Effect.spawnEffect(Game.effectSheet,(short) frameIndex, drawX, drawY, 0, 0, 0, 0, null, (byte)1);
		}
		
		// Reaching 0 hp enters the death state 18 and starts the arc. Flag 16384 then makes
		// takeDamage(Entity,int) skip damage and only re-enter state 18.
		if(this.hp <= 0 )
		{
			setState((short)18);
			startKnockback();
			setFlag(16384);
		}
	}

	/**
	 * Turns the attackState code into a state while idle. Code 0 waits 40 ticks and then picks
	 * state 1 (70%) or 2; codes 1 to 8 turn and then chase; 9 to 16 go to 2; 17 to 7; 18 to 3 plus
	 * the variant; 19 to 8.
	 */
	public void chooseIdleState()
	{
		if(burning)
			return;
	 
		switch(attackState)
		{
			case 0:
				if(stateTimer > 40)
				{
					if(MathUtil.chance(70, 100))
					{
						setState((short)1);
					}
					else
					{
						setState((short)2);
					}
				}
				break;

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			{
				if(attrs[15] != wantedDirection)
				{
					applyFacing();
					applyDirection();
				}
				else
					setState((short)1);
				break;
			}

			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				setState((short)2);
				break;

			case 17:
				setState((short)7);
				break;
			case 18:
				setState((short)(3 + attackVariant));
				break;
			case 19:
				setState((short)8);
				break;
		}
	}
	 
	/**
	 * Each row copies the path segment from SkillData.patrolData[attrs[21]]: column 0 is the
	 * motion row in frameOffsets, 1 is the repeat count, 2 counts repeats done, 3 is the current
	 * step (starting at 1), and 4 is the animation. attrs[21] = -1 means there is no path, so the
	 * enemy starts in combat state stats[38].
	 */
	public final void loadPatrolPath()
	{
		if (attrs[21] != -1)
		{
			short[][][] paths = SkillData.patrolData;
 
			this.patrolPath = new short[paths[attrs[21]].length][5];
			
			for (int i = 0; i < this.patrolPath.length; i++)
			{
				for (int j = 0; j < this.patrolPath[0].length; j++)
				{
					this.patrolPath[i][0] = paths[attrs[21]][i][0];
					this.patrolPath[i][1] = paths[attrs[21]][i][1];
					this.patrolPath[i][2] = 0;
					this.patrolPath[i][3] = 1;
					this.patrolPath[i][4] = paths[attrs[21]][i][2];
				}
			}
 
			setAnimation(this.patrolPath[0][4]);
 
			stats[37] = 0; 
		} 
		else
		{
			stats[37] = 1; 
			
			setState(stats[38]);
		}
	}
	/**
	 * Each tick adds the (dx, dy) pair at index step of the segment's frameOffsets row, clamped
	 * half a tile inside the map. stats[35] is the current segment and stats[36] the loop limit,
	 * where -1 means endless. For a row of 8 values (4 pairs), steps 1 to 3 are walked; step 4
	 * reaches the limit and repeats or advances the segment.
	 */
	public final void followPatrolPath()
	{
		if (stats[37] == 1)
		{
			return;
		}
		 
		short[][] frameOffsets = SkillData.frameOffsets;
    
		int motion = (patrolPath[stats[35]][0]);
		int step = (patrolPath[stats[35]][3]);
    	
		int x = attrs[8] + (frameOffsets[motion][step << 1]);
		int y = attrs[9] + (frameOffsets[motion][(step << 1) + 1]);
		// keep the point inside the map
		if(x <= 0) // left
			x = Game.map.tileWidth >> 1;
		else if(x >= Game.map.mapWidth) // right
			x = Game.map.mapWidth - (Game.map.tileWidth >> 1);
	    
		if(y <= 0) // up
			y = Game.map.tileHeight >> 1;
		else if(y >= Game.map.mapHeight) // down
			y = Game.map.mapHeight - (Game.map.tileHeight >> 1);
 
		setPosition((short)x, (short)y);
	    
		patrolPath[stats[35]][3]++;
    	
		// The step has gone past the last (dx, dy) pair of the motion row.
		if (this.patrolPath[stats[35]][3] >= frameOffsets[patrolPath[stats[35]][0]].length / 2)
		{
			// repeat the current segment
			this.patrolPath[stats[35]][2]++;
			if (this.patrolPath[stats[35]][2] < this.patrolPath[stats[35]][1])
			{
				this.patrolPath[stats[35]][3] = 1;
				return;
			}
			// next segment
			stats[35]++;
			if (stats[35] < this.patrolPath.length)
			{
				this.patrolPath[stats[35]][2] = 0;
				setAnimation(this.patrolPath[stats[35]][4]);
				return;
			}
			// endless loop
			if (stats[36] == -1)
			{
				stats[35] = 0;
				for (int i = 0; i < this.patrolPath.length; i++)
				{
					for (int j = 0; j < this.patrolPath[0].length; j++)
					{
						this.patrolPath[i][2] = 0;
						this.patrolPath[i][3] = 1;
					}
				}
				return;
			}
			// limited number of loops
			if (stats[36] > loopCount + 1)
			{
				stats[35] = 0;
				for (int i = 0; i < patrolPath.length; i++)
				{
					for (int j = 0; j < patrolPath[0].length; j++)
					{
						this.patrolPath[i][2] = 0;
						this.patrolPath[i][3] = 1;
					}
				}
				loopCount++;
				return;
			}
				
			stats[37] = 1;
			setState(stats[38]);
		}
	}

	/**
	 * State 1: for codes 1 to 8 it turns if needed and walks along attrs[15] at speed stats[1];
	 * the other codes hand over to the matching state.
	 */
	public final void handleChase()
	{
		if(reversed)
		{
			setState((short)0);
			return;
		}
		switch( this.attackState )
		{ 
			case 0: 
				setState((short)0);
				break;

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			{
				if(attrs[15] != wantedDirection)
				{
					applyFacing(); 
					applyDirection();
				}
				move(attrs[15], stats[1], stats[1]);
			}
			break;
			
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				setState((short)2);
				break;
			
			case 17:
				setState((short)7);
				break;
			case 18:
				setState((short)(3 + attackVariant));
				break;
			case 19:
				setState((short)8);
				break;
		}
	}
	/**
	 * State 2: codes 1 to 16 all keep walking, and code 18 sends the enemy to state 6 rather than
	 * 3 plus the variant. On each new frame it tries attackPlayer.
	 */
	public final void handleAttack()
	{
		if(reversed)
		{
			setState((short)0);
			return;
		}
		
		switch( this.attackState )
		{ 
			case 0: 
			{
				setState((short)0);
			}
			break;
			 
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			{
				if(attrs[15] != wantedDirection)
				{
					applyFacing();
					applyDirection();
				}
				move(attrs[15], stats[1], stats[1]);
			}
			break;
			
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			{
				if(attrs[15] != wantedDirection)
				{
					applyFacing();
					applyDirection();
				}
				move(attrs[15], stats[1], stats[1]);
			}
			break;
				 
			case 17:
			{ 
				setState((short)7);
			}
			break;
			case 18:
			{
				setState((short)6);
			}
			break;
			case 19:
			{
				setState((short)8);
			}
			break;
		}
		if(this.isNewFrame())
		{
			attackPlayer();
		}
	}
	/**
	 * States 3 to 5: the direction is first derived from the current facing, and the enemy moves
	 * and may strike on each new frame before the attackState code is checked.
	 */
	public final void handleApproach()
	{  
		wantedDirection = directionForFacing(attrs[16]);
		applyDirection();
		move(attrs[15], stats[1], stats[1]);
		if(this.isNewFrame())
		{
			attackPlayer();
		}
		switch( this.attackState )
		{
			case 0: 
			{
				if(isAnimationFinished())
				{
					setState((short)0);
				}
			}
			break;
			
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			{
				if(isAnimationFinished())
					setState((short)1);
				if(attrs[15] != wantedDirection)
				{
					applyFacing();
					applyDirection();
				}
				move(attrs[15], stats[1], stats[1]);
			}
			break;
			
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				if(isAnimationFinished())
					setState((short)2);
				if(attrs[15] != wantedDirection)
				{
					applyFacing();
					applyDirection();
				}
				break;
				 
			case 17:
			{ 
				setState((short)7);
			}
			break;
			case 18:
			{
				if(isAnimationFinished())
					setState((short)0);
			}
			break;
			case 19:
			{
				setState((short)8);
			}
			break;
		}
	}
	public final void handleWander()
	{
		if(this.isAnimationFinished())
			setState((short)0);
		move(attrs[15], getSpeed(), stats[1]);
		if(isNewFrame())
			attackPlayer();
	}
	
	public final void handleRetreat()
	{
		if(this.isAnimationFinished())
			setState((short)0);
		move(attrs[15], getSpeed(), stats[1]);
		if(this.isNewFrame())
			this.attackPlayer();
	}	
	/**
	 * State 9 turns toward the player each tick. When the animation ends, a roll of stats[34]
	 * tries up to three 30 percent rolls for states 3, 4 and 7, each gated by a non-zero stat. If
	 * all three fail, the state is left unchanged on that tick.
	 */
	public final void handleShoot()
	{
		this.isHitFrame();
		wantedDirection = directionForFacing(facingOf(directionTo(Game.player.attrs[8], Game.player.attrs[9], 8)));
		applyDirection();
		if(this.isAnimationFinished())
		{
			if(MathUtil.chance(stats[34]))
			{
				if(MathUtil.chance(30, 100) && stats[32] != 0)
					setState((short)3);
				else if(MathUtil.chance(30, 100) && stats[32] != 0)
					setState((short)4);
				else if(MathUtil.chance(30, 100) && stats[29] != 0)
					setState((short)7);
			}
			else
				setState((short)0);
		}
		move(attrs[15], stats[1], stats[1]);

		if(this.isNewFrame())
			attackPlayer();
	}
	
	//======================= BOSS =========================//
	//--------------------- die effect -----------------//
	public void dropLoot()
	{
		if(!this.fired)
		{
			this.burning = false;  
			int exp = this.partValues[11];
			if(Game.player.stats[0] + 6 < this.stats[45])
				exp += exp;
			
			if(Game.player.pet != null)
			{
				Companion comp = Game.player.pet;
				if(comp.stats[14] != 3)
				{
					comp.stats[15]++;
					if(comp.stats[15] > comp.stats[16])
					{
						comp.advance();
					}
				
					exp += exp * (comp.stats[0] * 10) / 100; 
				}
			}
			Game.player.addExperience(exp);
			this.sparkBillboard.start(Game.effectSheet, (short)51, 120, 160, false, 1);
			stateTimer = 2;
			this.fired = true; 
		}
		else if(this.isAnimationFinished() && this.sparkBillboard.isFinished())
		{
			int spawnIndex = -1;
			int bonus = Game.player.stats[32];
			if(Game.player.pet != null)
			{ 
				Companion comp = Game.player.pet;
				if(comp.stats[14] == 3)
					bonus += comp.stats[0];
			}
			short luck = 0;
			if(Game.player != null)
				luck = Game.player.stats[40];
 
			// Fixed item drop: row stats[39] (-1 means none), either on a roll of stats[40] +
			// bonus or on the player's per-mille luck roll.
			if(this.stats[39] != -1 && (MathUtil.chance(this.stats[40] + bonus) || MathUtil.chance(luck, 1000)))
			{
				Entity ent = null;
				if((ent = Game.createEntity(Pickup.KIND_ITEM)) instanceof Pickup)
				{ 	
					spawnIndex++;
					Pickup loot = null;
					if((loot = (Pickup)Game.acquire(ent, false)) != null)
					{
						loot.setPosition((short)(attrs[8] + 0), (short)(groundY + 3));
				     
						loot.attrs[7] = Balance.normalTable[this.stats[39]][0]; 
						//not rare
						loot.stats[14] = 0;
						loot.stats[15] = this.stats[39];
						Companion.groundItems.addElement(loot);
					}
				}
				else
					System.out.println(">>ERROR: XDestructible V\u00e2\u0323t ph\u00e2\u0309m m\u00f4 pho\u0309ng theo ba\u0309n g\u00f4\u0301c kh\u00f4ng h\u01a1\u0323p l\u00ea\u0323!!");
			}
			// Spawns stats[46] gems on a single roll of stats[48] + bonus; a slot that cannot be
			// acquired is skipped.
			if(this.stats[46] != 0 && MathUtil.chance(this.stats[48] + bonus))
			{
				for (int i = 0; i < this.stats[46] + 0; i++)
				{
					Entity ent = null;
					if((ent = Game.createEntity(Pickup.KIND_GEM)) instanceof Gem)
					{ 	
						spawnIndex++;
						Gem loot = null;
						if((loot = (Gem)Game.acquire(ent, false)) == null)
							continue;								
						loot.setPosition(attrs[8], (short)(groundY + 3));
						Companion.groundItems.addElement(loot);
					}
					else
						System.out.println(">>ERROR: XDestructible V\u00e2\u0323t ph\u00e2\u0309m m\u00f4 pho\u0309ng theo ba\u0309n g\u00f4\u0301c kh\u00f4ng h\u01a1\u0323p l\u00ea\u0323!!");
				}
			}
			short poolIndex = -1;
			if(Game.player != null)
				poolIndex = this.stats[41];
			// Pool drop from pool row stats[41], rolled at 50 + bonus; a 20 percent roll picks the
			// special pool and marks the item rare.
			if( poolIndex != -1 && MathUtil.chance(50 + bonus) )
			{
				Entity ent = null;
				if((ent = Game.createEntity(Pickup.KIND_ITEM)) instanceof Pickup)
				{ 	
					spawnIndex++;
					Pickup loot = null;
					if((loot = (Pickup)Game.acquire(ent, false)) != null)
					{
						// Offset 4 px per earlier drop from this call: an item and two gems before
						// it make spawnIndex 3, so the pool item lands 12 px right.
						loot.setPosition((short)(attrs[8] + spawnIndex * 4), (short)(groundY + 3));
					     		
						short[] pool = null;
						
						if(MathUtil.chance(20))
						{
							pool = Balance.specialPools[poolIndex];
							//rare
							loot.stats[14] = 1;
						}
						else
						{
							pool = Balance.normalPools[poolIndex];
							//not rare
							loot.stats[14] = 0;
						}
			 
						int j = 0;
						// lower table indices are more likely
						do
						{
							j = MathUtil.random(pool.length);
						}while(!MathUtil.chance(100 - j, j * 10));
		               
						short itemRow = pool[j];
						loot.stats[15] = itemRow;
						if(loot.stats[14] == 1)
							loot.attrs[7] = Balance.specialTable[itemRow][0];
						else
							loot.attrs[7] = Balance.normalTable[itemRow][0]; 
						Companion.groundItems.addElement(loot);	
					}				
					else
						System.out.println(">> ERROR: V\u00e2\u0323t ph\u00e2\u0309m kh\u00f4ng t\u00f4\u0300n ta\u0323i!");
				}
				else
					System.out.println(">>ERROR: V\u00e2\u0323t ph\u00e2\u0309m kh\u00f4ng t\u00f4\u0300n ta\u0323i!!");
			}
			
			// Flag 8192 and clearing flags 16 and 8 make both isAttackable and isHittable return
			// false from now on.
			Game.killCount++;
			setFlag(8192);
			clearFlag(16);
			clearFlag(8);
			timer = 0;
		}
		move(attrs[15], getSpeed(), stats[1]);
	}
	
	/**
	 * State 10: when the animation ends, y snaps to groundY, and the enemy returns to state 0 only
	 * once no arc is running. Non-zero step speeds from new frames replace stats[1].
	 */
	public final void handleFall()
	{
		applyDirection();
		applyFacing();
		if(isAnimationFinished())
		{
			attrs[9] = groundY;
			if(!knockedBack)
				setState((short)0);
		}
		 
		move(attrs[15], getSpeed(), stats[1]);
		if(isNewFrame())  
			if(getStepSpeed() != 0)
				stats[1] = (short)getStepSpeed();
	}
	/**
	 * State 11: when the animation ends, the enemy moves to state 12 and an arc starts.
	 */
	public final void handleLeap()
	{
		wantedDirection = directionForFacing(attrs[16]);
		applyDirection();
		applyFacing();
		if(isAnimationFinished()) 
		{ 
			setState((short)12);
			startKnockback();
		}
	 
		move(14, getSpeed(), getKnockAccel());
	}
	/**
	 * Velocity and acceleration are reloaded on every call. groundY and attrs[4] are set only when
	 * no arc is running, so a hit in mid-air restarts the push without moving the landing line.
	 */
	private void startKnockback()
	{
		knockVelocity = (short)getKnockSpeed();
		knockAccel = (short)getKnockAccel();
		if(!knockedBack)
		{
			knockedBack = true;
			attrs[4] = 100;
			groundY = attrs[9];
		}
	}
	/**
	 * State 12: on landing it clears flag 4096, releases the player's grab, sets the shared
	 * gameOver flag and moves to state 14.
	 */
	public final void handleAirborne()
	{
		if(isAnimationFinished())
		{  
			setLocked(true);
		}
		if(attrs[9] >= groundY)
		{
			clearFlag(4096); 
			Game.player.grabbedIndex = -1;
			gameOver = true;
			setState((short)14);
		}
		if(!hasFlag(4096))
			move(14, getSpeed(), getKnockSpeed());
	}
	/**
	 * State 18: on reaching groundY it enters 19, where setState counts the kill and dropLoot
	 * starts.
	 */
	public final void handleDeathFall()
	{
		wantedDirection = directionForFacing(attrs[16]);
		applyDirection();
		applyFacing();
		if(isAnimationFinished()) 
		{
			setLocked(true);
		} 
		if(attrs[9] >= groundY)
		{
			clearFlag(4096);
			setState((short)19);
		}
	 
		if(!hasFlag(4096))
			move(14, getSpeed(), getKnockSpeed());
	}
	/**
	 * State 14 leads to 16 with a new arc; together with 15 → 14, 13 → 12, 16 → 17 and 17 → 0 this
	 * forms the chain the airborne states follow.
	 */
	public final void handleCharge()
	{
		applyDirection();
		applyFacing();
		if(isAnimationFinished()) 
		{ 
			setState((short)16);
			
			startKnockback();
		}
	 
		move(attrs[15], getSpeed(), stats[1]);
	}
	/**
	 * State 16 waits for both the animation and the arc to end before it strikes.
	 */
	public final void handleHold() 
	{
		if(isAnimationFinished() && !knockedBack)
		{
			setState((short)17);
		}
	}
	public final void handleJump()
	{
		applyDirection();
		applyFacing();
		if(isAnimationFinished()) 
		{ 
			setState((short)14);
			
			startKnockback();
		}
	 
		move(14, getSpeed(), stats[1]);
	}
	public final void handleRecover()
	{
		applyDirection();
		applyFacing();
		if(isAnimationFinished()) 
		{ 
			setState((short)12);
			
			startKnockback();
		}
	 
		move(14, getSpeed(), stats[1]);
	}
	public final void handleStrike()
	{ 
		this.attackPlayer();
		if(isAnimationFinished())
		{
			setState((short)0);
		}
	}
	/**
	 * State 8: on a new frame, a non-negative attrs[22] spawns that bullet from the attack box x
	 * at the enemy's y, with a height of |box y - y| and attrs[16] == 0 passed as the direction
	 * flag; otherwise it attacks in melee. A finished animation returns the enemy to state 0.
	 */
	public final void fireBullet()
	{ 
		if(this.isNewFrame())
		{
			if(this.attrs[22] >= 0)
			{
				short bx = this.getAttackBox()[0];
				short by = this.getAttackBox()[1];
		    	 
				Bullets.spawn("Enemy " + attrs[1] + ": bulletID=" + attrs[22], attrs[22], attrs[16] == 0, bx, attrs[9], Math.abs(by - attrs[9]), this);
			}
			else
			{
				this.attackPlayer();
			}
		}
		
		if(isAnimationFinished())
		{
			setState((short)0);
		}
	}
	public final void handleMoveToTarget()
	{
		this.moveTowardPlayer();
	}
	public final void handleCorpse()
	{
		if(isAnimationFinished())
		{
			this.setAnimation(corpseAction);
		}
	}
	/**
	 * Heads for targetX and targetY, not the player: the x axis is closed first, then y, so a
	 * target at (+5, +5) gives direction 1 until x matches and 3 after that.
	 */
	public final void moveTowardPlayer() 
	{
		int dir = 1; 
		if(attrs[8] < targetX)
			dir = 1;
		else if(attrs[8] > targetX)
			dir = 0;
		else if(attrs[9] < targetY)
			dir = 3;
		else if(attrs[9] > targetY)
			dir = 2;
		if(dir !=  attrs[15])
		{
			setDirection((short)dir);
			wantedFacing = facingOf((short)dir);
			applyFacing();
		}
		
		if(!move(attrs[15], 0, 0))
			moveFails++;
		// If the projected next position passes the target, the coordinate is snapped onto it, so
		// the enemy never steps beyond it.
		switch( attrs[15] ){
		case 0: if(nextX < targetX) attrs[8] =  targetX; break;
	 
		case 1: if(nextX > targetX) attrs[8] =  targetX; break;
		
		case 2: if(nextY < targetY) attrs[9] =  targetY; break;
	 
		case 3: if(nextY > targetY) attrs[9] =  targetY; break;
	 
		}
		// The move ends after four failed steps or on arrival, facing targetDirection; a pending
		// flag 2048 is consumed by decrementing autoMoves.
		if(moveFails >= 4 || (attrs[8] == targetX && attrs[9] == targetY))
		{
			setState((short)0);
			setDirection(targetDirection);
			this.wantedFacing = facingOf(targetDirection);
			applyFacing();
			if(hasFlag(2048))
			{
				clearFlag(2048);
				autoMoves--;
			}
		}
	}
	//==================== render ====================
	public void paint(Graphics g, int x, int y)
	{
		AnimModel renderer;
		if ((renderer = getAnimation()) == null)
		{
			return;
		}
		 
		renderer.draw(g, attrs[7], anim[0], x, y, attrs[16] == 0, false);
		if(!this.hasFlag(1 << 13))
		{
			if(flashTimer > 0)
			{
				flashTimer--;
				// HP bar
				drawHealthBar(g, this.hp, this.maxHp);
			}
			int statusY = y - 50;
			drawStatusBar(g, x, statusY);
		}
		if(burning && !hasFlag(8192))
			this.burnEffect.paint(g, attrs[8] - Game.cameraX, attrs[9] - 40 - Game.cameraY, 100);
		if(frozen)
			this.freezeEffect.paint(g, attrs[8] - Game.cameraX, attrs[9] - Game.cameraY, 100);
		if(stunned)
			this.stunEffect.paint(g, attrs[8] - Game.cameraX, attrs[9] - Game.cameraY, 100);
		// The spark is drawn once stats[2] has dropped to 0 or below, which covers the death
		// sequence.
		if(stats[2] <= 0 && sparkBillboard != null)
		{
			this.sparkBillboard.paint(g, attrs[8] - Game.cameraX, attrs[9] - Game.cameraY, 100);
		}
		if(stats[49] == 1)
		{
			this.flameSprite.paint(g, attrs[8] - Game.cameraX, attrs[9] - Game.cameraY, 100);
		}
	}
	public byte[][] getCollisionMask()
	{
		return null;
	}
	/**
	 * Because && binds tighter than ||, the first test reads (stats != null && hp <= -1) || state
	 * 19. During state 10 the enemy can be hit only in the last 8 frames, and a stunned enemy is
	 * always attackable unless the first test returned.
	 */
	public boolean isAttackable()
	{
		if(stats != null && this.hp <= -1 || attrs[3] == 19)
		{
			return false; 
		} 
		if(hasFlag(16) && hasFlag(8) && !hasFlag(8192) 
		&& (attrs[3] != 10 || getFrameCount() - getFrameIndex() < 8) && attrs[3] != 17 && attrs[3] != 19 )
		{
			return true; 
		} 
		if(stunned)
		{
			return true;
		}
		return false;
	}

	/**
	 * Only an exact stats[2] of -1 blocks hits here; flags 16 and 8 must be set, 8192 must be
	 * clear, and states 19, 12 and 17 are excluded.
	 */
	public boolean isHittable()
	{
		if(stats != null && stats[2] == -1)
		{
			return false; 
		}
 
		if(hasFlag(16) && hasFlag(8) && !hasFlag(8192) && attrs[3] != 19 && attrs[3] != 12 && attrs[3] != 17 )
		{
			return true;
		} 
		return false;
	}
	
	/**
	 * Codes n and n + 8 (1 to 8 and 9 to 16) share a direction: 1/9 → 2, 2/10 → 3, 3/11 → 0, 4/12
	 * → 1, 5/13 → 4, 6/14 → 5, 7/15 → 6, 8/16 → 7. Codes 0 and 17 to 19 keep the previous
	 * wantedDirection. The opposite pairs are 2/3, 0/1, 4/7 and 5/6: code 3 while attrs[15] is 1
	 * sets reversed.
	 */
	public final void updateAttackState() 
	{
		reversed = false;
		 
		wantedFacing = facingOf(directionTo(Game.player.attrs[8], Game.player.attrs[9], 8)); 
		
		switch( this.attackState )
		{
			case 1:
			case 9:
				wantedDirection = 2;
				break;
			case 2:
			case 10:
				wantedDirection = 3;
				break;
			case 3:
			case 11:
				wantedDirection = 0;
				break;
			case 4:
			case 12:
				wantedDirection = 1;
				break;
			case 5:
			case 13:
				wantedDirection = 4;
				break;
			case 6:
			case 14:
				wantedDirection = 5;
				break;
			case 7:
			case 15:
				wantedDirection = 6;
				break;
			case 8:
			case 16:
				wantedDirection = 7;
				break;
		}
		// reversed when the wanted direction is opposite to the current facing
		if(wantedDirection == 2 && attrs[15] == 3)
		{
			reversed = true;
			return;
		}
		if(wantedDirection == 3 && attrs[15] == 2)
		{
			reversed = true;
			return;
		}
		if(wantedDirection == 0 && attrs[15] == 1)
		{
			reversed = true;
			return;
		}
		if(wantedDirection == 1 && attrs[15] == 0)
		{
			reversed = true;
			return;
		}
		if(wantedDirection == 4 && attrs[15] == 7)
		{
			reversed = true;
			return;
		}
		if(wantedDirection == 7 && attrs[15] == 4)
		{
			reversed = true;
			return;
		}
		if(wantedDirection == 5 && attrs[15] == 6)
		{
			reversed = true;
			return;
		}
		if(wantedDirection == 6 && attrs[15] == 5)
		{
			reversed = true;
		}
	}
	 
	/**
	 * Resets attackState to 0 and then picks it in priority order. Off screen it chooses a run
	 * toward the player. On screen the zones are tried in turn: ranged (stats[16..17], chance
	 * stats[28]), melee (18..19, 31), strike (20..21, 32), leap (22..23, 29), charge (24..25, 30)
	 * and slam (26..27, 33). Otherwise the outcome depends on distance. Distance is the integer
	 * square root of the squared gap.
	 */
	public void chooseAction() 
	{
		attackState = 0;
		
		int distance = MathUtil.sqrt(Math.abs((attrs[8] - Game.player.attrs[8]) * (attrs[8] - Game.player.attrs[8]) + (attrs[9] - Game.player.attrs[9]) * (attrs[9] - Game.player.attrs[9])));
		int verticalDistance = Math.abs(attrs[9] - Game.player.attrs[9]);
	    
		// The view rectangle is widened by 10 px on each side horizontally before the enemy is
		// tested against it.
		if(!MathUtil.inRect(attrs[8], attrs[9], new short[]{(short)(Game.viewRect[0] - 10), Game.viewRect[1], (short)(Game.viewRect[2] + 10), Game.viewRect[3]}))
		{
			meleeCooldown = -1;
			leapCooldown = -1;
			chargeCooldown = -1;
			strikeCooldown = -1;
			slamCooldown = -1;
			recoverCooldown = -1;
	    	
			if(rangedCooldown <= -1)
			{
				rangedCooldown = 15;
			}
			else if(rangedCooldown > -1)
			{
				rangedCooldown--;
			}
    	 
			short dir = directionTo(Game.player.attrs[8], Game.player.attrs[9], 8);
	    	
			if(MathUtil.chance(80, 100))
			{
				// When map cells 16 px to the left or right are blocked, the enemy takes code 2
				// instead of a run toward the player.
				if(Game.map.isBlocked(attrs[8] + 16, attrs[9]) || Game.map.isBlocked(attrs[8] - 16, attrs[9]))
				{
					attackState = 2;
					return;
				} 
	    		
				switch(dir)
				{
				case 0:
					this.attackState = 11;
					break;
				case 1:
					this.attackState = 12;
					break;
				case 2:
					this.attackState = 9;
					break;
				case 3:
					this.attackState = 10;
					break;
				case 4:
					this.attackState = 13;
					break;
				case 5:
					this.attackState = 14;
					break;
				case 6:
					this.attackState = 15;
					break;
				case 7:
					this.attackState = 16;
					break;
				}  
				return;
			}
	    	
			if(MathUtil.chance(80, 100))
			{
				switch(dir)
				{
				case 0:
					this.attackState = 3;
					break;
				case 1:
					this.attackState = 4;
					break;
				case 2:
					this.attackState = 1;
					break;
				case 3:
					this.attackState = 2;
					break;
				case 4:
					this.attackState = 5;
					break;
				case 5:
					this.attackState = 6;
					break;
				case 6:
					this.attackState = 7;
					break;
				case 7:
					this.attackState = 8;
					break;
				}
				return;
			}
			if(MathUtil.chance(50) && this.retreatAllowed)
			{
				return;
			}
	    	
			this.attackState = 18;
			return;
		}
		
		// Because && binds tighter than ||, each zone test reads: this counter running alone, or
		// (player box inside the zone and the roll passes and all other counters idle). The player
		// box spans x ± 5 and 20 px above the feet; the zone is centred on the enemy.
		if(rangedCooldown > -1 && meleeCooldown <= -1 && chargeCooldown <= -1 && leapCooldown <= -1 && strikeCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1
			|| MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5),(short) (Game.player.attrs[9] - 20),(short) (Game.player.attrs[8] + 5),Game.player.attrs[9]}, new short[]{(short)(attrs[8] - stats[16] / 2),(short)(attrs[9] - stats[17] / 2),(short)(attrs[8] + stats[16] / 2), (short)(attrs[9] + stats[17] / 2)}) && MathUtil.chance(stats[28])
			&& meleeCooldown <= -1 && chargeCooldown <= -1 && leapCooldown <= -1 && strikeCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1)
		{
			// Within 16 px overall and 4 px vertically, the ranged branch starts a one-step strike
			// counter and picks code 18 with a random variant.
			if(distance <= 16 && verticalDistance <= 4)  
			{
				rangedCooldown = -1;
				meleeCooldown = -1;
				chargeCooldown = -1;
				leapCooldown = -1;
				recoverCooldown = -1;
				slamCooldown = -1;
				
				if(strikeCooldown <= -1)
				{
					strikeCooldown = 1;
				}
				else if(strikeCooldown > -1)
				{
					strikeCooldown--;
				}
		    	
				if(MathUtil.chance(50) && this.retreatAllowed)
				{
					return;
				}
				
				this.attackState = 18;
				attackVariant = MathUtil.random(3);
				return;
			}
			meleeCooldown = -1;
			chargeCooldown = -1;
			leapCooldown = -1;
			strikeCooldown = -1;
			slamCooldown = -1;
			recoverCooldown = -1;
				
			if(rangedCooldown <= -1)
			{
				rangedCooldown = 15;
			}
			else if(rangedCooldown > -1)
			{
				rangedCooldown--;
			}
			switch(directionTo(Game.player.attrs[8], Game.player.attrs[9], 8))
			{
				case 0:
					this.attackState = 3;
					break;
				case 1:
					this.attackState = 4;
					break;
				case 2:
					this.attackState = 1;
					break;
				case 3:
					this.attackState = 2;
					break;
				case 4:
					this.attackState = 5;
					break;
				case 5:
					this.attackState = 6;
					break;
				case 6:
					this.attackState = 7;
					break;
				case 7:
					this.attackState = 8;
					break;
			}
			return;
		}
		
		if(meleeCooldown > -1 && rangedCooldown <= -1 && chargeCooldown <= -1 && leapCooldown <= -1 && strikeCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1
			|| MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5),(short) (Game.player.attrs[9] - 20),(short) (Game.player.attrs[8] + 5),Game.player.attrs[9]}, new short[]{(short)(attrs[8] - stats[18] / 2),(short)(attrs[9] - stats[19] / 2),(short)(attrs[8] + stats[18] / 2), (short)(attrs[9] + stats[19] / 2)}) && MathUtil.chance(stats[31])
			&& rangedCooldown <= -1 && chargeCooldown <= -1 && leapCooldown <= -1 && strikeCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1)
		{
			rangedCooldown = -1;
			chargeCooldown = -1;
			leapCooldown = -1;
			strikeCooldown = -1;
			recoverCooldown = -1;
			slamCooldown = -1;
		
			if(meleeCooldown <= -1)
			{
				meleeCooldown = 15;
			}
			else if(meleeCooldown > -1)
			{
				meleeCooldown--;
			}
		
			// Unlike the ranged branch, the direction first passes through getAnimIndex, which
			// returns the opposite direction.
			switch(getAnimIndex(directionTo(Game.player.attrs[8], Game.player.attrs[9], 8)))
			{
				case 0:
					this.attackState = 3;
					break;
				case 1:
					this.attackState = 4;
					break;
				case 2:
					this.attackState = 1;
					break;
				case 3:
					this.attackState = 2;
					break;
				case 4:
					this.attackState = 5;
					break;
				case 5:
					this.attackState = 6;
					break;
				case 6:
					this.attackState = 7;
					break;
				case 7:
					this.attackState = 8;
					break;
			}
			return;
		}
 	
		if(strikeCooldown > -1 && meleeCooldown <= -1 && chargeCooldown <= -1 && leapCooldown <= -1 && rangedCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1
			|| MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5),(short) (Game.player.attrs[9] - 20),(short) (Game.player.attrs[8] + 5),Game.player.attrs[9]}, new short[]{(short)(attrs[8] - stats[20] / 2),(short)(attrs[9] - stats[21] / 2),(short)(attrs[8] + stats[20] / 2), (short)(attrs[9] + stats[21] / 2)}) && MathUtil.chance(stats[32])
			&& meleeCooldown <= -1 && chargeCooldown <= -1 && leapCooldown <= -1 && rangedCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1) 
		{
			// Here the strike is used when the player is far, with a counter of 5; up close the
			// melee counter runs and attackState stays 0.
			if(distance > 16 || verticalDistance > 4)  
			{
				rangedCooldown = -1;
				meleeCooldown = -1;
				chargeCooldown = -1;
				leapCooldown = -1;
				recoverCooldown = -1;
				slamCooldown = -1;
						
				if(strikeCooldown <= -1)
				{
					strikeCooldown = 5;
				}
				else if(strikeCooldown > -1)
				{
					strikeCooldown--;
				}
				    	
				if(MathUtil.chance(50) && this.retreatAllowed)
				{
					return;
				}
						
				this.attackState = 18;
				attackVariant = MathUtil.random(3);
				return;
			}
			rangedCooldown = -1;
			chargeCooldown = -1;
			leapCooldown = -1;
			strikeCooldown = -1;
			recoverCooldown = -1;
			slamCooldown = -1;
				
			if(meleeCooldown <= -1)
			{
				meleeCooldown = 15;
			}
			else if(meleeCooldown > -1)
			{
				meleeCooldown--;
			}
			return;
		}
		
		if(leapCooldown > -1 && meleeCooldown <= -1 && chargeCooldown <= -1 && strikeCooldown <= -1 && rangedCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1
			|| MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5),(short) (Game.player.attrs[9] - 20),(short) (Game.player.attrs[8] + 5),Game.player.attrs[9]}, new short[]{(short)(attrs[8] - stats[22] / 2),(short)(attrs[9] - stats[23] / 2),(short)(attrs[8] + stats[22] / 2), (short)(attrs[9] + stats[23] / 2)}) && MathUtil.chance(stats[29])
			&& meleeCooldown <= -1 && chargeCooldown <= -1 && strikeCooldown <= -1 && rangedCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1) 
		{
			rangedCooldown = -1;
			meleeCooldown = -1;
			chargeCooldown = -1;
			strikeCooldown = -1;
			recoverCooldown = -1;
			slamCooldown = -1;
				
			// The leap direction is fixed when the counter starts; later calls only count down.
			if(leapCooldown <= -1)
			{
				wantedDirection = directionTo(Game.player.attrs[8], Game.player.attrs[9], 8);
				leapCooldown = 5;
			}
			else if(leapCooldown > -1)
			{
				leapCooldown--;
			}
			this.attackState = 17;
			return;
		}
		
		if(chargeCooldown > -1 && meleeCooldown <= -1 && leapCooldown <= -1 && strikeCooldown <= -1 && rangedCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1
			|| MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5),(short) (Game.player.attrs[9] - 20),(short) (Game.player.attrs[8] + 5),Game.player.attrs[9]}, new short[]{(short)(attrs[8] - stats[24] / 2),(short)(attrs[9] - stats[25] / 2),(short)(attrs[8] + stats[24] / 2), (short)(attrs[9] + stats[25] / 2)}) && MathUtil.chance(stats[30])
			&& meleeCooldown <= -1 && leapCooldown <= -1 && strikeCooldown <= -1 && rangedCooldown <= -1 && slamCooldown <= -1 && recoverCooldown <= -1) 
		{
			if(distance <= 16 && verticalDistance <= 4)  
			{
				rangedCooldown = -1;
				meleeCooldown = -1;
				chargeCooldown = -1;
				leapCooldown = -1;
				recoverCooldown = -1;
				slamCooldown = -1;
				
				if(strikeCooldown <= -1)
				{
					strikeCooldown = 1;
				}
				else if(strikeCooldown > -1)
				{
					strikeCooldown--;
				}
		    	
				if(MathUtil.chance(50) && this.retreatAllowed)
				{
					return;
				}
				
				this.attackState = 18;
				attackVariant = MathUtil.random(3);
				return;
			}
			rangedCooldown = -1;
			meleeCooldown = -1;
			strikeCooldown = -1;
			leapCooldown = -1;
			recoverCooldown = -1;
			slamCooldown = -1;
						
			if(chargeCooldown <= -1)
			{
				chargeCooldown = 15;
			}
			else if(chargeCooldown > -1)
			{
				chargeCooldown--;
			}
				    	
			// the direction is only taken at the start of the run
			if(chargeCooldown > 10)
				lastDirection = directionTo(Game.player.attrs[8], Game.player.attrs[9], 8);
			switch(lastDirection)
			{
				case 0:
					this.attackState = 11;
					break;
				case 1:
					this.attackState = 12;
					break;
				case 2:
					this.attackState = 9;
					break;
				case 3:
					this.attackState = 10;
					break;
				case 4:
					this.attackState = 13;
					break;
				case 5:
					this.attackState = 14;
					break;
				case 6:
					this.attackState = 15;
					break;
				case 7:
					this.attackState = 16;
					break;
			}
			return;
		}
		
		if(slamCooldown > -1 && meleeCooldown <= -1 && chargeCooldown <= -1 && strikeCooldown <= -1 && rangedCooldown <= -1 && leapCooldown <= -1 && recoverCooldown <= -1
			|| MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5),(short) (Game.player.attrs[9] - 20),(short) (Game.player.attrs[8] + 5),Game.player.attrs[9]}, new short[]{(short)(attrs[8] - stats[26] / 2),(short)(attrs[9] - stats[27] / 2),(short)(attrs[8] + stats[26] / 2), (short)(attrs[9] + stats[27] / 2)}) && MathUtil.chance(stats[33])
			&& meleeCooldown <= -1 && chargeCooldown <= -1 && strikeCooldown <= -1 && rangedCooldown <= -1 && leapCooldown <= -1 && recoverCooldown <= -1) 
		{
			rangedCooldown = -1;
			meleeCooldown = -1;
			chargeCooldown = -1;
			strikeCooldown = -1;
			recoverCooldown = -1;
			leapCooldown = -1;
			if(slamCooldown <= -1)
			{
				slamCooldown = 5;
			}
			else if(slamCooldown > -1)
			{
				slamCooldown--;
			}
			// Slam code 19 leads to state 8 through the idle and chase handlers, facing the
			// player.
			wantedDirection = directionTo(Game.player.attrs[8], Game.player.attrs[9], 8);
			this.attackState = 19;
			return;
		}
		
		// Nothing matched: far away the short recover counter of 2 runs, and near the melee
		// counter runs, with code 0 in both cases.
		if(distance > 16 || verticalDistance > 4)
		{
			rangedCooldown = -1;
			meleeCooldown = -1;
			chargeCooldown = -1;
			strikeCooldown = -1;
			slamCooldown = -1;
			leapCooldown = -1;
				
			if(recoverCooldown <= -1)
			{
				recoverCooldown = 2;
			}
			else if(recoverCooldown > -1)
			{
				recoverCooldown--;
			}
			this.attackState = 0;
			return;
		}
		
		rangedCooldown = -1;
		chargeCooldown = -1;
		leapCooldown = -1;
		strikeCooldown = -1;
		recoverCooldown = -1;
		slamCooldown = -1;
				
		if(meleeCooldown <= -1)
		{
			meleeCooldown = 15;
		}
		else if(meleeCooldown > -1)
		{
			meleeCooldown--;
		}
	} 
	 
	/**
	 * Resets stateTimer and hitLanded and records prevState. The variant is zeroed after the
	 * argument has been computed, so state 3 + attackVariant still uses the old value.
	 */
	public final void setState(short state)
	{
		this.prevState = attrs[3];
		 
		attrs[3] = state;
		stateTimer = 0;
		hitLanded = false;
		this.applyFacing();
		applyDirection();
		if(this.prevState == 0)
			attackVariant = 0;
		
		switch(attrs[3])
		{
			case 19:
				// count the kill in the saved records of this enemy kind
				if(Game.questCounters != null)
				{
					// Records are four strings each: quest id, enemy kind, target count and
					// current count. A current count of "4" against a target of "5" becomes "5",
					// and if that quest is the tracked one, navState switches to 2.
					for(int i = 0; i < Game.questCounters.size(); i += 4)
					{
						short id = 0;
						id = Short.parseShort((String)Game.questCounters.elementAt(i + 1));
						if(stats[44] != id)
							continue;
						short currentKill = Short.parseShort((String)Game.questCounters.elementAt(i + 3));
						if(currentKill != Short.parseShort((String)Game.questCounters.elementAt(i + 2)))
							Game.questCounters.setElementAt(currentKill + 1 + "", i + 3);
						// the kill that fills the marked quest's count turns its arrow to the giver at once
						if(Game.questCounters.elementAt(i).equals(String.valueOf(Task.trackedId)) && currentKill + 1 == Short.parseShort((String)Game.questCounters.elementAt(i + 2)))
							Game.navState = 2;
					}
				}
				break;
		}
		 
		// stats[1] is refreshed after applyAction has set the new state's sequence.
		applyAction();
		stats[1] = (short)(getSpeed());
	}
	//================= procession ===================
	
	private void damageNearbyTargets()  
	{
		for (int i = 0; i < Game.objectCount; i++)
		{
			Entity ent = null;
			if((ent = Game.actors[Game.objectIndices[i]]) != null && this.isInRange(ent) && ent.isAttackable() && MathUtil.intersects(this.getAttackBox(), ent.getHitBox()))
			{
				ent.takeDamage(this, 0);
			}
		}
	}
	
	/**
	 * Works only on a new frame that is also a hit frame. The player must be attackable, in range
	 * and inside the attack box, and must share the lane for damage. Nearby targets are then
	 * damaged whether or not the player was hit.
	 */
	public final void  attackPlayer() 
	{
		if(!this.isNewFrame())
			return;
		if(this.isHitFrame() )  
		{
			this.hitLanded = false;
			if(Game.player != null && Game.player.isAttackable() && isInRange(Game.player) && MathUtil.intersects(this.getAttackBox(), Game.player.getHitBox()))
			{
				if(Game.player.isSameLane(this))
				{
					int diff;
			 
					// Hit chance is stats[7] minus the player's stats[39]: 60 against 20 passes
					// MathUtil.chance(40). A negative difference always misses, with floating text
					// 14.
					if((diff = stats[7] - Game.player.stats[39]) < 0 || !MathUtil.chance(diff))
					{
						Game.events.addElement(new FloatingText(14, -1, Game.player.attrs[8], Game.player.attrs[9]));
						return;
					}
					Game.player.wantedDirection = directionTowards(Game.player.attrs[8], attrs[8]);
					Game.player.wantedFacing = reverseFacing(attrs[16]);
				
					int hitEffect = 2;
	 
					// The overlay in slot 8 is read before any spawn, so both checks below see the
					// slot as it was before this hit.
					Effect overlay = Effect.overlays[8];
				
					// A roll of stats[51] applies status type stats[43], spawning its overlay only
					// when the slot is free. Type 2 also locks the player after the damage
					// (hitEffect 6).
					if(this.stats[51] != 0 && MathUtil.chance(this.stats[51]) )
					{
						int spriteX = Game.player.attrs[8] - Game.cameraX;
						int spriteY = Game.player.attrs[9] - Game.cameraY;
						switch(stats[43])
						{
							case 0:
								if(overlay == null || overlay.isFinished())
									Effect.spawnOverlay((byte)8, Game.effectSheet, (short)43, spriteX, spriteY, Game.player, (byte)15);
								break;
					 
							case 1:
								if(overlay == null || overlay.isFinished())
									Effect.spawnOverlay((byte)8, Game.effectSheet, (short)44, spriteX, spriteY, Game.player, (byte)15); 
								break;
						
							case 2:
								spriteY += 5;
								hitEffect = 6;
								if(overlay == null || overlay.isFinished())
									Effect.spawnTypedOverlay((byte)8, Game.effectSheet, (short)45, spriteX, spriteY, (byte)4, (byte)6); 
								break;
						
							case 3:
								spriteY -= 70;
								hitEffect = 5;
								if(overlay == null || overlay.isFinished())
									Effect.spawnTypedOverlay((byte)8, Game.effectSheet, (short)48, spriteX, spriteY, (byte)10, (byte)5);
								break;
						}
					}
					// The hit-react state is 25 plus the attack type, capped at 28, and is set
					// only when the overlay slot was free.
					if(overlay == null || overlay.isFinished())
					{
						if(this.getAttackType() <= 3)
							Game.player.setState((short)(25 + this.getAttackType()));
						else Game.player.setState((short)28);
					}
					Game.player.takeDamage(this, this.stats[6]);  
					if(hitEffect == 6)
						Game.player.setLocked(true);
				}
				if(Game.animations[attrs[6]].getHitPower(attrs[7], anim[0]) > 1)
				{
					Game.shake(1, 400);
				}
				hitLanded = true;
			}
			damageNearbyTargets();
		}
	}
	
	/**
	 * Every call starts or refreshes the knockback arc. Damage is amount minus the defence in
	 * stats[7], with at least 1 hp: 30 against 12 removes 18 from both stats[2] and hp. Once flag
	 * 8192 or 16384 is set, the call only re-enters state 18 and returns false.
	 */
	public boolean takeDamage(Entity attacker, int amount)
	{ 	
		startKnockback();
		
		if(!hasFlag(8192) && !hasFlag(16384))
		{
			if(stats[37] == 0)
			{
				stats[37] = 1;
			}
			
			int damage = amount - this.stats[7];
			
			if(Math.abs(amount) > Player.bestDamage )
				Player.bestDamage = Math.abs(amount);  
			if(damage <= 0)
				this.takeDamage(-1);
			else
			{
				this.stats[2] -= damage;
				this.takeDamage(-damage);
			}
			Player.showComboCount = true;
			
			// After more than 5 quiet ticks, stats[15] is refilled from stats[14] before the
			// attacker's stats[6] is subtracted.
			if(idleTicks > 5) 		
			{
				stats[15] = stats[14];
			}
			idleTicks = 0;
			stats[15] -= attacker.stats[6];
			return true;
		}
		
		setState((short)18);
		startKnockback();
		return false;	
	}
	/**
	 * Converts the offset from this enemy to the point into a direction code.
	 */
	public final short directionTo(int targetX, int targetY, int segments)
	{
		int dx = targetX - attrs[8], dy =  targetY - attrs[9];
		
		return angleToDirection(dx, dy, segments);
	}
	public final byte getAnimIndex(int direction)
	{
		return oppositeDirection(direction);
	}
	
	/**
	 * Maps MathUtil.angle into eight sectors 32 units wide, starting above 16: for example, 100
	 * gives 6 and 130 gives 0. Anything at most 16 or above 240 wraps to 1, and a segments value
	 * other than 8 gives -1.
	 */
	public static final short angleToDirection(int  dx, int dy, int segments)
	{
		int angle = MathUtil.angle(dx, dy);
		switch(segments)
		{
			case 8:
				if(16 < angle && angle <= 48)
					return 7;
				else if(48 < angle && angle <= 80)
					return 3;
				else if(80 < angle && angle <= 112)
					return 6;
				else if(112 < angle && angle <= 144)
					return 0;
				else if(144 < angle && angle <= 176)
					return 4;
				else if(176 < angle && angle <= 208)
					return 2;
				else if(208 < angle && angle <= 240)
					return 5;
				else 
					return 1; 		
					
			default:
				return -1;
		}
	}
 
}
