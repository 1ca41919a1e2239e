// Destructible object that spawns drops when it is destroyed.
public final class SkillUnit extends Entity {
	
	/**
	 * Row n holds the animation for state n. applyAction uses a row only when attrs[3] < 7, so
	 * state 8 keeps its current animation.
	 */
	public static final short[][] stateActions =
	{
		{ 0 },
		{ 1 },
		{ 2 },
		{ 3 },
		{ 4 },
		{ 5 },
		{ 6 }
	};

    public final void initialize() 
    {
    	// 23 slots cover index 22, the highest one used. Hit points and max hit points both start
    	// at attrs[15].
    	stats = new short[23];
    	stats[2] = attrs[15];// hit points
    	stats[3] = attrs[15];// max hit points
    	stats[14] = attrs[16];// effect on destruction
    	stats[15] = attrs[17];// drop pool index
    	stats[16] = attrs[18];
    	stats[17] = attrs[19];
    	stats[18] = attrs[20];
    	stats[19] = attrs[21];
    	stats[20] = attrs[22];
    	stats[21] = attrs[23];// debris count
    	stats[22] = attrs[24];// debris chance
    	this.setState( attrs[7] );
    }
    
    public final boolean update()
    {
    	if( isRemoved() ) return false;
    	
    	// attrs[3] holds the state. States 1, 3 and 5 are damage frames waiting for their
    	// animation to end, and 6 is destruction. update returns false in every case.
    	switch( attrs[3] )
    	{
    		case 1:
    		case 3:
    		case 5:
    			updateDamageState();
    			break;
    		case 6:
    			dropLoot();
    			break;
    	}

        return false;
    }
    
	public final void applyAction() //Trang thai cua entity nhin the nao
	{
		if( attrs[3] < stateActions.length )
			super.setAnimation( stateActions[ attrs[3] ][0] );
	}
    
    public final boolean takeDamage( Entity attacker , int amount ) // Bi tan cong
    {
    	// Hits in states 6 and 8 are refused. Damage is the attacker's power plus amount.
    	if( attrs[3] != 6 && attrs[3] != 8 )
    	{
    		// Apply damage
			changeHealth( -( attacker.getAttackPower() + amount ) );
			
			if( stats[2] > 0 )
			{
				setDamageState( 1 );
			}
			else
			{
				setState( (short) ( 6 ) );
				
				if( stats[14] != -1 )
					Effects.spawn( stats[14] , null ); // destruction effect
			}
			return true;
    	}
    	return false;
    }

    // Sets the damage frame chosen from the lost hit points
    private void setDamageState( int base )
    {
    	// frame = base + ((max - hp) * 3 / max) * 2 using integer division. With max 100 and base
    	// 1: hp 90 gives 1, hp 40 gives 1 + 1 * 2 = 3, and hp 1 gives 1 + 2 * 2 = 5. max must be
    	// nonzero.
    	setState( (short) (base + ( (stats[3] - stats[2]) * 3 ) / stats[3] * 2 ) );
    }
    
    public final void onIdle()
    {
    }
    
    public final void updateDamageState()
    {
    	if( isAnimationFinished() )
    	{
    		if( stats[2] <= 0 )
    		{
    			setState( (short) 8 );
    		}
    		else
    		{
    			// Pick the damage frame from the lost hit points
    			setState( (short) (0 + ( (stats[3] - stats[2]) * 3 ) / stats[3] * 2 ) );
    		}
    	}
    }
    
    public final void dropLoot()
    {
    	if( isAnimationFinished() )
    	{
        	Game.destroyedCount++;
        	if( stats[2] <= 0 )
        	{
        		Entity prototype;
    			// Half of player stat 32 is added to the debris chance below.
    			int dropBonus = Game.player.stats[32] >> 1;
    			
        		if( (prototype = Game.createEntity( Pickup.KIND_ITEM ) ) instanceof Pickup )
            	{
            		Pickup pickup = (Pickup) Game.acquire( prototype , false );
            		
            		if( pickup != null )
            		{
            			pickup.setPosition( attrs[8], (short)(attrs[9] + 3)  );//Toa do x,y
                		short pool[];
                		// An even split decides between the special and normal pool for stats[15].
                		// stats[14] on the pickup records which pool was used.
                		if( MathUtil.chance( 50 ) )
                		{
                			pool = Balance.specialPools[ stats[15] ];
                			pickup.stats[14] = 1;
                		}
                		else
        				{
        					pool = Balance.normalPools[ stats[15] ];
                			pickup.stats[14] = 0;
        				}
                			
                		int num = pool.length;
                		
                		if( num != 0 )
                		{
                			short row;
                			int index;
                			// Draws random indices until MathUtil.chance, given arguments derived
                			// from the index, returns true.
                			do
                			{
                				index = MathUtil.random( num );
                			}
                			while( !MathUtil.chance( ( 100 - index ), 10 * index) );
    							
                			row = pool[index];
                			pickup.stats[15] = row;
                			
                			if( pickup.stats[14] == 1 )
                			{
                				pickup.attrs[7] = Balance.specialTable[ row ][0];
            					pickup.bonusStats = new int [] { stats[17] , stats[18] , stats[19] };
                			}
                			else
                				pickup.attrs[7] = Balance.normalTable[ row ][0];
                			
                			Companion.groundItems.addElement( pickup );
                		}
                		else
                			pickup.release();
            		}
            		else System.out.println(">> ERROR: V\u00e2\u0323t ph\u00e2\u0309m kh\u00f4ng t\u00f4\u0300n ta\u0323i");
            	}
            	else
            	{
        		    System.out.println(">>ERROR: V\u00e2\u0323t ph\u00e2\u0309m m\u00f4 pho\u0309ng theo ba\u0309n g\u00f4\u0301c kh\u00f4ng h\u01a1\u0323p l\u00ea\u0323!!");
            	}
        		
        		// With a debris chance of 20 and a bonus of 5, chance(25) decides whether all
        		// stats[21] gems spawn at the unit's position.
        		if( stats[22] != 0 && MathUtil.chance( stats[22] + dropBonus )  )
            		for( int i = 0 ; i < stats[21] ; i++ )
            		{
            			if( (prototype = Game.createEntity( Pickup.KIND_GEM )) instanceof Gem )
                    	{
                    		Gem gem = (Gem) Game.acquire( prototype , false );
                    		
                    		if( gem != null )
                    		{
                    			gem.setPosition( attrs[8] , attrs[9] );
                    			Companion.groundItems.addElement( gem );
                    		}
                    	}
                    	else
                    	{
                    	    System.out.println(">>ERROR: XDestructible v\u00e2\u0323t ph\u00e2\u0309m m\u00f4 pho\u0309ng theo ba\u0309n g\u00f4\u0301c kh\u00f4ng h\u01a1\u0323p l\u00ea\u0323!!");
                    	}
            		}
        	}
    	}
    	
    	// Flag 8192 makes isAttackable return false after the destruction animation ends.
    	if( isAnimationFinished() )
    	{
    		clearFlag( 16 );
    		clearFlag( 8 );
    		setFlag( 8192 );
    	}
    }
    
    public final boolean isAttackable()
    {
        return attrs[3] != 6 && attrs[3] != 8 && !hasFlag( 8192 );
    }
    public final byte[][] getCollisionMask()
    {
    	return null;
    }
    public final boolean isHittable()
    {
        return false;
    }
    public final void setDirection( short direction )
    {
        // Also reapplies the animation for the current state.
        attrs[15] = direction;// trang thai hien tai anim entity
        applyAction();
    }
    public final void applyFacing()
    {
    	attrs[16] = wantedFacing;
    }
}
