// Destructible object that spawns drops when it is destroyed.
public final class SkillUnit extends Entity {
	
	public static final short[][] levelTable =
	{
		{ 0 },
		{ 1 },
		{ 2 },
		{ 3 },
		{ 4 },
		{ 5 },
		{ 6 }
	};

    public final void initSprites() 
    {
    	stats = new short[23];
    	stats[2] = params[15];// hit points
    	stats[3] = params[15];// max hit points
    	stats[14] = params[16];// effect on destruction
    	stats[15] = params[17];// drop pool index
    	stats[16] = params[18];
    	stats[17] = params[19];
    	stats[18] = params[20];
    	stats[19] = params[21];
    	stats[20] = params[22];
    	stats[21] = params[23];// debris count
    	stats[22] = params[24];// debris chance
    	this.setAction( params[7] );
    }
    
    public final boolean update()
    {
    	if( isFrozen() ) return false;
    	
    	switch( params[3] )
    	{
    		case 1:
    		case 3:
    		case 5:
    			updateDamageState();
    			break;
    		case 6:
    			castSpawn();
    			break;
    	}

        return false;
    }
    
	public final void applyLevelFrame() //Trang thai cua entity nhin the nao
	{
		if( params[3] < levelTable.length )
			super.setAnimation( levelTable[ params[3] ][0] );
	}
    
    public final boolean onHit( Entity entityAttack , int amountRecv ) // Bi tan cong
    {
    	if( params[3] != 6 && params[3] != 8 )
    	{
    		// Apply damage
			changeHealth( -( entityAttack.getAttackPower() + amountRecv ) );
			
			if( stats[2] > 0 )
			{
				a_damageFrame( 1 );
			}
			else
			{
				setAction( (short) ( 6 ) );
				
				if( stats[14] != -1 )
					Effects.spawnSkill( stats[14] , null ); // destruction effect
			}
			return true;
    	}
    	return false;
    }

    // Sets the damage frame chosen from the lost hit points
    private void a_damageFrame( int base )
    {
    	setAction( (short) (base + ( (stats[3] - stats[2]) * 3 ) / stats[3] * 2 ) );
    }
    
    public final void onIdle()
    {
    }
    
    public final void updateDamageState()
    {
    	if( isAnimationDone() )
    	{
    		if( stats[2] <= 0 )
    		{
    			setAction( (short) 8 );
    		}
    		else
    		{
    			// Pick the damage frame from the lost hit points
    			setAction( (short) (0 + ( (stats[3] - stats[2]) * 3 ) / stats[3] * 2 ) );
    		}
    	}
    }
    
    public final void castSpawn()
    {
    	if( isAnimationDone() )
    	{
        	Game.stats.destroyedCount++;
        	if( stats[2] <= 0 )
        	{
        		Entity target;
    			int no_gen = Game.players[0].stats[32] >> 1;
    			
        		if( (target = Game.findTemplate( ItemDrop.itemTemplate ) ) instanceof ItemDrop )
            	{
            		ItemDrop general = (ItemDrop) Game.obtainInstance( target , false );
            		
            		if( general != null )
            		{
            			general.setPosition( params[8], (short)(params[9] + 3)  );//Toa do x,y
                		short pool[];
                		if( MathUtil.chance( 50 ) )
                		{
                			pool = Balance.specialPools[ stats[15] ];
                			general.stats[14] = 1;
                		}
                		else
        				{
        					pool = Balance.normalPools[ stats[15] ];
                			general.stats[14] = 0;
        				}
                			
                		int num = pool.length;
                		
                		if( num != 0 )
                		{
                			short attType;
                			int random;
                			do
                			{
                				random = MathUtil.randomInt( num );
                			}
                			while( !MathUtil.weightedChance( ( 100 - random ), 10 * random) );
    							
                			attType = pool[random];
                			general.stats[15] = attType;
                			
                			if( general.stats[14] == 1 )
                			{
                				general.params[7] = Balance.specialTable[ attType ][0];
            					general.bonusStats = new int [] { stats[17] , stats[18] , stats[19] };
                			}
                			else
                				general.params[7] = Balance.normalTable[ attType ][0];
                			
                			World.entities.addElement( general );
                		}
                		else
                			general.release();
            		}
            		else System.out.println(">> ERROR: V\u00e2\u0323t ph\u00e2\u0309m kh\u00f4ng t\u00f4\u0300n ta\u0323i");
            	}
            	else
            	{
        		    System.out.println(">>ERROR: V\u00e2\u0323t ph\u00e2\u0309m m\u00f4 pho\u0309ng theo ba\u0309n g\u00f4\u0301c kh\u00f4ng h\u01a1\u0323p l\u00ea\u0323!!");
            	}
        		
        		if( stats[22] != 0 && MathUtil.chance( (int) (stats[22] + no_gen ) )  )
            		for( int i = 0 ; i < stats[21] ; i++ )
            		{
            			if( (target = Game.findTemplate( ItemDrop.debrisTemplate )) instanceof Debris )
                    	{
                    		Debris obj = (Debris) Game.obtainInstance( target , false );
                    		
                    		if( obj != null )
                    		{
                    			obj.setPosition( params[8] , params[9] );
                    			World.entities.addElement( obj );
                    		}
                    	}
                    	else
                    	{
                    	    System.out.println(">>ERROR: XDestructible v\u00e2\u0323t ph\u00e2\u0309m m\u00f4 pho\u0309ng theo ba\u0309n g\u00f4\u0301c kh\u00f4ng h\u01a1\u0323p l\u00ea\u0323!!");
                    	}
            		}
        	}
    	}
    	
    	if( isAnimationDone() )
    	{
    		clearFlag( 16 );
    		clearFlag( 8 );
    		setFlag( 8192 );
    	}
    }
    
    public final boolean canBeHit()
    {
        return params[3] != 6 && params[3] != 8 && !hasFlag( 8192 );
    }
    public final byte[][] getMaskFrames()
    {
    	return null;
    }
    public final boolean isDead()
    {
        return false;
    }
    public final void setAnimFrame( short value )
    {
        params[15] = value;// trang thai hien tai anim entity
        applyLevelFrame();
    }
    public final void syncAnimState()
    {
    	params[16] = currentFrame;
    }
}
