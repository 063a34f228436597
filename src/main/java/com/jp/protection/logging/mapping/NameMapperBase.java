/*
 * Maps class names, member names and paths through a NameTable and a HashMap. Every lookup first
 * calls ensureInitialized, which runs the subclass hook loadMappings once before the first lookup,
 * so construction does no loading. mapClassName and lookupName query the table. mapMember and
 * mapPath query the cache map and leave a name unchanged when it has no entry.
 */
package com.jp.protection.logging.mapping;

import dev.util.NameTable;

import java.io.File;
import java.util.HashMap;

public abstract class NameMapperBase
implements NameMapping

{


	public NameMapperBase(File file)
	{
		this.file = file;
	}

	protected final void ensureInitialized()
	{
		if(!initialized)
		{
			// The flag is set before loading, so a lookup made from inside loadMappings, or a load
			// that throws, does not start loading again.
			initialized = true;
			loadMappings();
		}
	}

	protected abstract void loadMappings();

	protected void printError(String error)
	{
		System.err.println(error);
	}

	protected void reportError(Throwable throwable)
	{
		throwable.printStackTrace();
	}

	/**
	 * 
	 * Translates obfuscated to original name of the entity.
	 * 
	 */
	public String lookupName(String name)
	{
		ensureInitialized();
		// This queries the table by value through getKey, while mapClassName queries it by key
		// through get.
		return (String)table.getKey(name);
	}

	public String mapMember(String name)
	{
		ensureInitialized();
		String mappedName =  (String)cache.get(name);
		return mappedName != null ? mappedName : name;
	}




	public String mapClassName(String className)
	{
		// Slashes and backslashes become dots, for example com/x/Foo becomes com.x.Foo, and the
		// suffix is trimmed before the lookup. An unmapped name comes back in this normalized
		// form.
		if(className.indexOf('/') != -1)
			className = className.replace('/', '.');
		if(className.indexOf('\\') != -1)
			className = className.replace('\\', '.');
		if(className.endsWith(suffix))
			className = className.substring(0, className.length() - suffix.length());
		ensureInitialized();
		String mappedName = (String)table.get(className);
		if(mappedName != null)
			className = mappedName;
		return className;
	}

	public String mapPath(String path)
	{
		ensureInitialized();

		// Only the directory part is mapped, in dotted form through mapMember. A path with no
		// slash or backslash is returned as it came.
		path = path.replace('\\', '/');
		int lastSlashIdx = path.lastIndexOf('/');
        
		String fileName;		// nejaky KlasaTest.class
		String position;		// nejaka/cesta
		if(lastSlashIdx != -1)
		{
			position = path.substring(0, lastSlashIdx);
			if (position.startsWith("")){
				position = position.substring(1, position.length());
			}

			fileName = path.substring(lastSlashIdx + 1, path.length());
		} else
		{
			position = "";
			fileName = path;
		}

		if(!"".equals(position))
		{
			position = mapMember(position.replace('/', '.'));
			if(!"".equals(position))
			{
				position = "" + position.replace('.', '/');
			}
		}
		return !"".equals(position) ? position + "" + fileName : fileName;
	}




        public static int count = 0;





	protected HashMap cache = new HashMap<>();

	protected NameTable table = new NameTable();

	protected File file;



	protected boolean initialized = false;

	private static final String suffix;

	// the suffix is stored XOR-encoded with a five-character key
	static
	{
		char[] key = { 54, 27, 9, 75, 64 };
		char[] chars = "".toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			chars[i] = (char)(chars[i] ^ key[i % 5]);
		}
		suffix = new String(chars).intern();
	}

}
