/*
 * Computes a digest over a product's list of entries, read from ZIP archives or plain files, and
 * reports progress to registered listeners. runDigest announces the start and skips the build when
 * the product's runtime config type is not 0. Otherwise processEntries resets one lazily created
 * DigestEventRelay, remaps each entry's archive through the config's parent map, and feeds each
 * entry's bytes into the relay, stopping at the first entry that cannot be read. ZIP files opened
 * along the way are cached by archive name and closed in runDigest's finally block, after the end
 * notification. The relay forwards the digester's messages and errors to the same listeners.
 */
package com.jp.protection.priv;

import com.jp.protection.priv.products.DigestBuildConfig;
import com.jp.protection.priv.products.DigestEntryBase;
import com.jp.protection.priv.products.Product;
import com.jp.protection.pub.license.Digester;

import dev.util.StreamUtils;
import dev.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DigestBuilder {
	/**
	 * Digester subclass that runs the base message and error handling first, then passes the same
	 * message or exception on to the owning builder's listeners.
	 */
	public static class DigestEventRelay extends Digester{
		private final DigestBuilder owner;
		protected DigestEventRelay(DigestBuilder owner) {
			super();
			this.owner = owner;
		}
		
		public void addFiles(File[] files) {
			super.addFiles(files);
		}
		protected void onMessage(String msg) {
			super.onMessage(msg);
			owner.notifyMessage(msg);
		}

		protected void onError(Throwable ex) {
			super.onError(ex);
			owner.notifyError(ex);
		}
	

	}
	
	protected Product product;
	
	public DigestBuilder(Product product){
		this.product = product;
	}

	public Product getProduct() {
		return product;
	}
	
	/**
	 * Resolves the target name: the given name, else the config's target name,
	 * else, for targets other than files, the product's runtime config value.
	 * @param config
	 * @param className
	 */
	public String resolveName(DigestBuildConfig config, String className){
		String name = null;
		if(!StringUtils.isBlank(className)){
			name = className;
		}
		
		if(StringUtils.isBlank(name)){
			name = config.getTargetName();
		}
		
		// target type 1 is a file
		if(StringUtils.isBlank(name) && config.getTargetType() != 1)
			name = product.getDigestRuntimeConfig().getValue();
		
		return name;
	}
	
	protected DigestEventRelay digester;
	/**
	 * Created on first use with the product's digest algorithm and reused after that;
	 * processEntries resets it before each build, so a result covers only that build's entries.
	 */
	protected DigestEventRelay getDigester(){
		if(digester == null){
			digester = new DigestEventRelay(this);
			digester.setAlgorithm(product.getDigestAlgorithm());
		}
		return digester;
	}

	/**
	 * Renames are applied to clones rather than to the product's entry objects. An entry whose
	 * archive name is a key in the config's parent map gets that entry's new parent as its archive
	 * name, for example "lib/a.jar" becomes "dist/a.jar"; with a null config the clones keep their
	 * names.
	 */
	protected List remapEntries(List entries, DigestBuildConfig config){
		List mappedEntries = new ArrayList();
		
		Iterator it = entries.iterator();
		DigestEntryBase entry,mappedEntry;
		DigestBuildConfig.ParentMapEntry parentMapEntry;
		while(it.hasNext()){
			entry = (DigestEntryBase)it.next();
			mappedEntry = (DigestEntryBase)entry.clone();
			if(config != null){
				parentMapEntry = (DigestBuildConfig.ParentMapEntry)config.getParentMapEntries().get(mappedEntry.getArchiveName());
				if(parentMapEntry != null)
					mappedEntry.setArchiveName(parentMapEntry.getNewParent());
			}
			mappedEntries.add(mappedEntry);
		}
		return mappedEntries;
	}
	/**
	 * Maps archive name to its open ZipFile; openArchive fills it and closeArchives empties it at
	 * the end of every run.
	 */
	protected HashMap openArchives = new HashMap();
	protected void closeArchives () throws IOException{
		Iterator it = openArchives.values().iterator();
		while(it.hasNext())
			((ZipFile)it.next()).close();
		openArchives.clear();
	}
	
	protected void printError(Throwable ex){
		ex.printStackTrace();
	}
	/**
	 * Returns the cached ZipFile for the entry's archive name, or opens and caches it. An
	 * unreadable file sends a message and returns null, which addZipEntry treats as a failed
	 * entry.
	 */
	protected ZipFile openArchive(DigestEntryBase entry) throws IOException{
		ZipFile archive = (ZipFile)openArchives.get(entry.getArchiveName());
		if(archive == null){
			File archiveFile = new File(entry.getArchiveName());
			if(archiveFile.canRead()){
				archive = new ZipFile(archiveFile);
				openArchives.put(entry.getArchiveName(), archive);
			}else{
				reportMissingFile(archiveFile);
			}
		}
		return archive;
	}
	private void reportMissingFile(File file){
		notifyMessage(messages[1]+ file.getAbsolutePath());
	}
	public byte[] buildDigest (DigestBuildConfig config) throws IOException{
		return buildDigest(config, null);
	}	

	public byte[] buildDigest(DigestBuildConfig config, String className) throws IOException {
		return runDigest(config);
	}
	/**
	 * Returns null when the runtime config type is not 0 or when any entry fails. An IOException
	 * is reported to listeners and rethrown. The finally block notifies the end with the ok flag
	 * and closes archives on every path.
	 */
	public byte[] runDigest (DigestBuildConfig config) throws IOException{
		byte[] result = null;
		boolean ok = false;
		notifyStart(config);
		try {
			// a runtime config type other than 0 is not built
			if(product.getDigestRuntimeConfig().getType() != 0){ 
				notifyMessage(messages[2]);
				return result;				
			}
			ok = processEntries(config);
			if(ok)
				result = getDigester().getDigest();
			
		} catch (IOException ex) {
			notifyError(ex);
			throw ex;
		}finally{
			notifyEnd(config,ok);
			closeArchives();
		}
		return result;
	}
	
	/**
	 * Types 0 and 1 read from a file when the archive name is a directory, otherwise from a ZIP;
	 * type 2 always reads a file. Any other type leaves ok unchanged, so an unknown first entry
	 * leaves ok false and stops the loop. An empty list also returns false, and runDigest then
	 * gives null.
	 */
	protected boolean processEntries(DigestBuildConfig config) throws IOException {
		boolean ok = false;	

		DigestEventRelay digester = getDigester();
		digester.reset();

		List mappedEntries = remapEntries(product.getDigestEntries(), config);
		Iterator it = mappedEntries.iterator();

		DigestEntryBase entry;
		while (it.hasNext()) {
			entry = (DigestEntryBase) it.next();
			switch (entry.getType()) {
			    case 0: 
				case 1: {
					if (new File(entry.getArchiveName()).isDirectory())
						ok = addFileEntry(digester, entry);
					else
						ok = addZipEntry(digester, entry, config);
					break;
				}
				case 2: {
					ok = addFileEntry(digester, entry);
					break;
				}
			}
			// The first entry that fails ends the build, and later entries are not read.
			if (!ok)
				break;
		}
		return ok;

	}
	

	
	/**
	 * Identity hook that subclasses can override to change the name looked up inside the archive.
	 */
	protected String mapEntryName(String entryName,DigestBuildConfig config){
		return entryName;
	}
	protected boolean addZipEntry(DigestEventRelay digester, DigestEntryBase entry, DigestBuildConfig config) throws IOException {
		boolean ok = false;
		String entryName = entry.getEntryName();
		if (entryName.startsWith("")) // drop the prefix character
			entryName = entryName.substring(1, entryName.length());

		ZipFile archive = openArchive(entry);
		if (archive != null) {
			// A name that is missing from the archive sends a message and leaves ok false.
			ZipEntry zipEntry = archive.getEntry(mapEntryName(entryName,config));
			if (zipEntry != null) {
				InputStream in = archive.getInputStream(zipEntry);
				
				try {
					// Reads the whole entry into memory before updating the digest; the finally
					// block closes the stream even if reading fails.
					digester.update(StreamUtils.readBytes(in));
					ok = true;
				} finally {
					in.close();
				}
			}else notifyMessage(messages[0]+entryName);
		}

		return ok;
	}
	protected boolean addFileEntry(DigestEventRelay digester, DigestEntryBase entry) {
		boolean ok = false;
		File entryFile;

		// The entry name is resolved as a child of the archive name, which is used as a directory.
		entryFile = new File(entry.getArchiveName(), entry.getEntryName());
		if (entryFile.canRead()) {
			digester.addFiles(new File[] { entryFile });
			ok = true;
		} else {
			reportMissingFile(entryFile);
		}
		return ok;
	}

	/**
	 * Copy-on-write: add and remove swap in a modified clone under the builder's lock, so the
	 * notify methods can loop over the reference they read without locking, even if listeners
	 * change during delivery.
	 */
	transient Vector listeners;
	
	/**
	 * Adds the specified listener to receive digest events from
	 * this builder, unless it is already registered.
	 *
	 * @param 	l   the digest listener.
	 */
	public synchronized void addListener(DigestListener l) {
		@SuppressWarnings("unchecked")
		Vector v = listeners == null ? new Vector(2) : (Vector) listeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			listeners = v;
		}
	}

	/**
	 * Removes the specified listener so that it no longer receives 
	 * digest events from this builder. 
	 * This method performs no function, nor does it throw an exception, if
	 * the listener specified by the argument was not previously added.
	 *
	 * @param	l   the digest listener.
	 */
	public synchronized void removeListener(DigestListener l) {
		if (listeners == null) {
			return;
		}
		if (listeners.contains(l)) {
			@SuppressWarnings("unchecked")
			Vector v = (Vector) listeners.clone();
			v.removeElement(l);
			listeners = v;
		}
	}
	protected void notifyStart(DigestBuildConfig config){
		if (listeners != null) {
			Vector targets = listeners;
			int cnt = targets.size();
			for (int i = 0; i < cnt; i++){
				((DigestListener) targets.elementAt(i)).digestStarted(this, config);
			}
		}
	}
	protected void notifyEnd(DigestBuildConfig config,boolean ok){
		if (listeners != null) {
			Vector targets = listeners;
			int cnt = targets.size();
			for (int i = 0; i < cnt; i++){
				((DigestListener) targets.elementAt(i)).digestFinished(this, config, ok);
			}
		}
	}
	protected void notifyMessage(String msg){
		if (listeners != null) {
			Vector targets = listeners;
			int cnt = targets.size();
			for (int i = 0; i < cnt; i++){
				((DigestListener) targets.elementAt(i)).digestMessage(this, msg);
			}
		}
	}
	protected void notifyError(Throwable ex){
		if (listeners != null) {
			Vector targets = listeners;
			int cnt = targets.size();
			for (int i = 0; i < cnt; i++){
				((DigestListener) targets.elementAt(i)).digestError(this, ex);
			}
		}
	}
	/**
	 * Index 0 is prefixed to a missing ZIP entry name, index 1 to a missing file path, and index 2
	 * is sent when the build is skipped.
	 */
	private static final String[] messages = {
		"".intern(),
		"".intern(),
		"".intern(),		
	};
}
